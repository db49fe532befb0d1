package com.bravebex.boothcore.activities;

import android.hardware.Camera;

import com.bravebex.boothcore.utils.DialogHelper;

/**
 * Shows an alert carrying the camera's error number whenever the camera reports an error.
 */
final class CameraErrorCallback implements Camera.ErrorCallback {
	
	final CameraActivity activity;
	
	CameraErrorCallback(CameraActivity activity) {
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onError(int errorNumber, Camera camera) {
		
		DialogHelper.createAlert(this.activity, "Camera error number " + errorNumber).show();
		
	}
	
}
