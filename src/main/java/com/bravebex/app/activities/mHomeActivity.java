/*
 * Shows home_activity, and its start button opens mInputChoiceActivity on top of this screen.
 * AdsActivity's Back returns here with FLAG_ACTIVITY_CLEAR_TOP, which closes the screens above it.
 */
package com.bravebex.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravebex.render.ResourceLookup;

public class mHomeActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("home_activity"));

        findViewById(ResourceLookup.getViewId("startButton")).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        startActivity(new Intent(this, mInputChoiceActivity.class));

    }
    
}
