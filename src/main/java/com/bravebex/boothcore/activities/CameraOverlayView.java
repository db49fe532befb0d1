/*
 * Shows the camera overlay drawable. On a changed layout it places itself at the left edge, at
 * full screen height and a 4:3 width.
 */
package com.bravebex.boothcore.activities;

import android.content.Context;
import android.widget.ImageView;

import com.bravebex.render.ResourceLookup;

final class CameraOverlayView extends ImageView {
	
	final CameraActivity activity;
	
	CameraOverlayView(CameraActivity activity, Context context) {
		
		super(context);
		this.activity = activity;
		
		this.setImageResource(ResourceLookup.getDrawableId("camera_overlay"));
		
	}
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		
		if (changed) {
			
			final int height 		= this.activity.screenHeight;
	        // Width is four thirds of the height, so a 960 px screen height gives 1280 px. Because
	        // height equals screenHeight, the top margin works out to 0.
	        final int width 		= height * 4 / 3;
	        final int topMargin 	= -(height - this.activity.screenHeight ) / 2;
	
	        this.layout(0, topMargin, width, topMargin + height);
	
		}
		
	}
	
}
