package com.bravebex.boothcore.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bravebex.app.activities.mComputeActivity;
import com.bravebex.boothcore.exceptions.StorageException;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.DialogHelper;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.render.ResourceLookup;
import com.bravebex.render.StoragePaths;

import java.io.IOException;

/**
 * Shows the camera preview under the overlay and camera_hud's buttons. Shoot takes a picture
 * (PictureTakenCallback), retake goes back to the live preview, switch moves to the next camera
 * and confirm saves the picture as the start picture, places the face markers and opens the
 * compute screen. The camera is released on pause.
 */
public class CameraActivity extends Activity
	implements SurfaceHolder.Callback, View.OnClickListener
{
	Button 			confirmButton;
	Button 			retakeButton;
	Button 			shootButton;
	Button 			switchCameraButton;
	FrameLayout 	previewLayout;

	Class<?> 		cameraClass 	= Camera.class;
	int 			cameraId 		= 0;
	Camera 			camera;
	boolean 		previewRunning 	= false;
	int 			displayRotation;
	int 			pictureRotation;
	int 			screenWidth;
	int 			screenHeight;
	Bitmap 			capturedBitmap;

	private SurfaceHolder surfaceHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final Display display 	= this.getWindowManager().getDefaultDisplay();
		this.screenWidth 		= display.getWidth();
		this.screenHeight 		= display.getHeight();
		this.displayRotation 	= display.getRotation();

		// From back to front: the preview, the overlay, the buttons.
		this.previewLayout = new FrameLayout(this);
		this.setContentView(this.previewLayout);

		final SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		this.previewLayout.addView(surfaceView);
		this.previewLayout.addView(new CameraOverlayView(this, this));
		this.getLayoutInflater().inflate(ResourceLookup.getLayoutId("camera_hud"), this.previewLayout);

		this.shootButton 		= (Button) this.findViewById(ResourceLookup.getViewId("takeButton"));
		this.confirmButton 		= (Button) this.findViewById(ResourceLookup.getViewId("useButton"));
		this.retakeButton 		= (Button) this.findViewById(ResourceLookup.getViewId("retakeButton"));
		this.switchCameraButton = (Button) this.findViewById(ResourceLookup.getViewId("takeButtonB"));

		this.shootButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.retakeButton.setOnClickListener(this);
		this.switchCameraButton.setOnClickListener(this);

	}

	@Override
	protected void onResume() {

		super.onResume();

		this.openCamera();

		// A picture on show stays until retake.
		if (this.shootButton.getVisibility() == View.VISIBLE) {
			this.startPreview();
		}

	}

	@Override
	protected void onPause() {

		this.releaseCamera();

		super.onPause();

	}

	@Override
	public void onClick(View view) {

		if (view == this.shootButton) {

			// previewRunning is cleared at once so that a second tap takes no second picture.
			if (this.camera != null && this.previewRunning) {
				this.previewRunning = false;
				this.camera.takePicture(null, null, new PictureTakenCallback(this));
			}

		} else if (view == this.retakeButton) {

			this.confirmButton.setVisibility(View.INVISIBLE);
			this.retakeButton.setVisibility(View.INVISIBLE);
			this.shootButton.setVisibility(View.VISIBLE);
			this.switchCameraButton.setVisibility(View.VISIBLE);
			this.previewLayout.setBackgroundDrawable(null);

			this.startPreview();

		} else if (view == this.switchCameraButton) {

			if (Camera.getNumberOfCameras() > 1) {
				this.releaseCamera();
				this.cameraId = (this.cameraId + 1) % Camera.getNumberOfCameras();
				this.openCamera();
				this.startPreview();
			}

		} else if (view == this.confirmButton) {

			try {

				ImageFiles.saveBitmap(this.capturedBitmap, StoragePaths.TEMP_DIR, StoragePaths.getStartImageName(), Bitmap.CompressFormat.PNG, 100);

			} catch (StorageException e) {

				DialogHelper.createAlert(this, this.getString(ResourceLookup.getStringId("error_write_sd_card"))).show();
				return;

			}

			AppComponent.getInstance(this).faceSettings().placeMarkers(this.screenWidth, this.screenHeight);
			this.startActivity(new Intent(this, mComputeActivity.class));
			this.finish();

		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		this.surfaceHolder = holder;

		if (this.shootButton.getVisibility() == View.VISIBLE) {
			this.startPreview();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		this.surfaceCreated(holder);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		this.surfaceHolder = null;

	}

	/**
	 * Leaves camera null when the camera can't be opened, for example while another app holds it.
	 */
	private void openCamera() {

		try {

			this.camera = Camera.open(this.cameraId);
			this.camera.setErrorCallback(new CameraErrorCallback(this));

		} catch (RuntimeException e) {

			Log.e("FatBooth", "Can't open camera " + this.cameraId, e);
			this.camera = null;

		}

	}

	/**
	 * Shows the preview on the surface, once the camera is open and the surface exists.
	 */
	private void startPreview() {

		if (this.camera == null) {
			return;
		}

		if (this.previewRunning) {
			this.camera.stopPreview();
		}

		try {

			if (this.surfaceHolder != null) {
				this.camera.setPreviewDisplay(this.surfaceHolder);
			}

		} catch (IOException e) {

			Log.e("FatBooth", "Can't show the preview", e);

		}

		this.camera.startPreview();
		this.previewRunning = true;

	}

	private void releaseCamera() {

		if (this.camera != null) {

			if (this.previewRunning) {
				this.camera.stopPreview();
			}

			this.camera.release();
			this.camera = null;

		}

		this.previewRunning = false;

	}

}
