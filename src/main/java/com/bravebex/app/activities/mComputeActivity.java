/*
 * Shows a full-screen loading animation while a ComputeTask renders, and leaves the move to the
 * result screen to that task. The animation sits in a package field so AnimationStarter can start
 * it once onCreate returns. One task is kept at a time: onPause cancels it, and onResume replaces
 * a cancelled task with a new one, which renders again from the start.
 */
package com.bravebex.app.activities;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravebex.render.ResourceLookup;

public class mComputeActivity extends Activity {

    private ComputeTask    computeTask;
    AnimationDrawable      animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                          
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);            

        setContentView(ResourceLookup.getLayoutId("compute_activity"));

        final ImageView animationImageView = (ImageView) findViewById(ResourceLookup.getViewId("animationImageView"));
        animationImageView.setBackgroundResource(ResourceLookup.getDrawableId("loading_animation"));     
        
        // The cast requires the looked-up background to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        this.animation = (AnimationDrawable) animationImageView.getBackground();
        animationImageView.post(new AnimationStarter(this));
        
        this.computeTask = new ComputeTask(this);
        this.computeTask.execute();     
        
}
    
    /**
     * Cancelling interrupts the render thread and stops the result screen from opening while the
     * screen is away. onResume starts a new task.
     */
    protected void onPause() {
        
        if(this.computeTask != null) {
        
            this.computeTask.cancel(true);
            
        }
        
        super.onPause();
        
    }
    
    protected void onResume() {
        
        super.onResume();
        
        // On first launch, onResume follows onCreate while the task is still running, so nothing
        // happens. After a pause, a new instance is needed because an AsyncTask can execute only
        // once.
        if(this.computeTask.isCancelled()) {
        
            this.computeTask = new ComputeTask(this);
            this.computeTask.execute();
            
        }
        
    }
    
}
