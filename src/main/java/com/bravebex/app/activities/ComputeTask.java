/*
 * Renders the booth image off the UI thread at the default display's size and waits out the rest
 * of a three-second floor. Then, on the UI thread, it opens mResultActivity and closes the compute
 * screen. mComputeActivity starts it in onCreate, cancels it in onPause and starts a new one in
 * onResume.
 */
package com.bravebex.app.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Display;

import com.bravebex.render.PhotoRenderer;

final class ComputeTask extends AsyncTask {
    
    final mComputeActivity activity;
    
    ComputeTask(mComputeActivity activity) {
        
        this.activity = activity;
        
    }
    
    protected final Object doInBackground(Object... values) {
        
        // Read before rendering, so render time counts toward the floor. A render that takes four
        // seconds adds no extra wait.
        double startTime = System.currentTimeMillis();
        
        Display display = activity.getWindowManager().getDefaultDisplay();
        PhotoRenderer.renderBooth(activity.getApplicationContext(), display.getWidth(), display.getHeight()); 
        
        // Keep the loading animation on screen for at least three seconds
        while(System.currentTimeMillis() - startTime < 3000) {
            
        }
                
        return null;
        
    }   
    
    /**
     * AsyncTask skips this callback for a cancelled task, so a paused screen never opens the
     * result. finish() keeps back navigation from returning to the loading screen.
     */
    protected final void onPostExecute(Object result) {
        
        activity.startActivity(new Intent(activity, mResultActivity.class));
        
        activity.finish();
        
    }
    
}
