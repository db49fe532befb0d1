/*
 * Starts mComputeActivity's loading animation; the activity posts it to the animation view, so it
 * runs on the UI thread after onCreate.
 */
package com.bravebex.app.activities;

final class AnimationStarter implements Runnable {
    
    final mComputeActivity activity;
    
    AnimationStarter(mComputeActivity activity) {
        
        this.activity = activity;
        
    }
    
    public final void run() {       
        this.activity.animation.start();
    }   
    
}
