package com.bravebex.app.activities;

import android.app.Activity;
import android.os.Bundle;

import com.bravebex.render.ResourceLookup;

public class mHomeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("home_activity"));

    }
    
}
