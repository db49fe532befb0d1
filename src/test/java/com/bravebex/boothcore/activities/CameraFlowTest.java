/*
 * Robolectric tests for the path from the home screen through input choice and the camera to the
 * compute screen. setUp removes any start image and registers two shadow cameras, so each test
 * asserts on a start file it created itself. shoot pins the screen to 320x480 and sets the picture
 * size, then invokes PictureTakenCallback directly without any capture. assertMarker reads the
 * first marker from the AppComponent singleton that the screens fill in.
 */
package com.bravebex.boothcore.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import com.bravebex.app.activities.mComputeActivity;
import com.bravebex.app.activities.mHomeActivity;
import com.bravebex.app.activities.mInputChoiceActivity;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.render.StoragePaths;
import com.bravebex.resources.Ids;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraFlowTest {

	/**
	 * The start image, written when a picture is picked or confirmed and expected before the
	 * compute screen opens.
	 */
	private final File start = new File(StoragePaths.TEMP_DIR + StoragePaths.getStartImageName());

	@Before
	public void setUp() {
		// Deleted first so that start.exists() can only turn true through the step under test.
		start.delete();
		// Camera ids 0 and 1 get orientations 90 and 270, which the rotation checks below expect:
		// 90 for id 0 and 270 + 180 for id 1.
		addCamera(0, 90);
		addCamera(1, 270);
	}

	@Test
	public void homeStartOpensInputChoice() {
		Activity home = Robolectric.buildActivity(mHomeActivity.class).setup().get();
		home.findViewById(Ids.startButton).performClick();
		assertStarted(home, mInputChoiceActivity.class);
	}

	@Test
	public void inputChoicePlacesButtonsAndTakesAPickedImage() throws Exception {
		Activity a = Robolectric.buildActivity(mInputChoiceActivity.class).setup().get();
		// unit is a sixteenth of the display width. If w were 320, unit would be 20, the button
		// 120 wide, leftMargin 160 - 60 = 100 and topMargin 10 * 3 + 5 = 35.
		int w = a.getWindowManager().getDefaultDisplay().getWidth(), unit = w / 16;
		View camera = a.findViewById(Ids.cameraButton);
		View choose = a.findViewById(Ids.chooseButton);
		LayoutParams cp = (LayoutParams) camera.getLayoutParams(), hp = (LayoutParams) choose.getLayoutParams();
		assertEquals(unit * 6, cp.width);
		// Computed in float to centre the six-unit button, then truncated to int.
		assertEquals((int) (w / 2f - unit * 3), cp.leftMargin);
		assertEquals(cp.leftMargin, hp.leftMargin);
		// Integer division runs left to right, so unit / 2 is truncated before it is multiplied by
		// 3.
		assertEquals(unit / 2 * 3 + unit / 4, hp.topMargin);

		camera.performClick();
		assertStarted(a, CameraActivity.class);

		choose.performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A cancelled pick starts nothing and writes no start image.
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(start.exists());

		File png = new File(a.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A successful pick returns a file Uri to the 50x80 PNG, which is then written out as the
		// start image.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(start.exists());
		// the markers follow the display, the frame that the render uses, not the 50x80 picture
		assertMarker(0.38f * w, 0.40f * a.getWindowManager().getDefaultDisplay().getHeight());
		assertStarted(a, mComputeActivity.class);
	}

	@Test
	public void cameraShootsRetakesSwitchesAndConfirms() {
		// The controller is kept so that the activity can be paused at the end.
		var controller = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraActivity a = controller.get();
		// setup() has already started the camera preview.
		assertTrue(shadowOf(a.camera).isPreviewing());
		// A 1600x400 JPEG; with a picture width of 1280, the picture size becomes 1280x960.
		byte[] jpeg = jpeg(1600, 400);
		shoot(a, 1280, jpeg);
		// With a picture taken, confirm and retake show while shoot and switch hide.
		assertVisible(a, View.VISIBLE, View.INVISIBLE);
		assertNotNull(a.previewLayout.getBackground());
		// The JPEG bytes are saved unchanged as the camera image, so the file length equals the
		// array length.
		assertEquals(jpeg.length, new File(StoragePaths.TEMP_DIR + StoragePaths.getCameraImageName()).length());

		a.retakeButton.performClick();
		assertVisible(a, View.INVISIBLE, View.VISIBLE);
		assertNull(a.previewLayout.getBackground());
		// Retake clears the background and restarts the preview.
		assertTrue(a.previewRunning && shadowOf(a.camera).isPreviewing());

		Camera first = a.camera;
		a.switchCameraButton.performClick();
		assertEquals(1, a.cameraId);
		// Switching releases the old camera before camera 1 starts previewing.
		assertTrue(shadowOf(first).isReleased() && shadowOf(a.camera).isPreviewing());

		// Error code 100 has to appear in the alert's message.
		new CameraErrorCallback(a).onError(100, a.camera);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing() && shadowOf(alert).getMessage().toString().contains("100"));

		shoot(a, 1280, jpeg);
		a.confirmButton.performClick();
		assertTrue(start.exists());
		// Confirm places markers on the 320x480 screen set by shoot: 0.38 * 320 = 121.6 and 0.40 *
		// 480 = 192.
		assertMarker(0.38f * 320, 0.40f * 480);
		assertStarted(a, mComputeActivity.class);
		assertTrue(a.isFinishing());
		Camera last = a.camera;
		controller.pause();
		// The camera is released on pause, once the activity is finishing.
		assertTrue(shadowOf(last).isReleased());
	}

	@Test
	public void pictureIsDownsampledRotatedAndCropped() {
		CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Screen 320x480: sample by 4 when wider than 640, else 2; crop above height/width 2.
		shoot(a, 1280, jpeg(1600, 400));
		// Width 1280 is over 640, so 1600x400 is sampled by 4 to 400x100, rotated to 100x400, and
		// cropped from a ratio of 4 down to height 200.
		assertEquals(90, a.pictureRotation);
		assertSize(a, 100, 200);
		shoot(a, 600, jpeg(400, 120));
		// Width 600 samples by 2: 400x120 becomes 200x60, then 60x200 after rotation, then 60x120
		// after the crop.
		assertSize(a, 60, 120);
		shoot(a, 600, jpeg(400, 250));
		// 400x250 becomes 200x125, then 125x200; the ratio is 1.6, so no crop is made.
		assertSize(a, 125, 200);
		a.cameraId = 1;
		shoot(a, 600, jpeg(400, 120));
		// The expected value for camera 1 is the sum, 450, as asserted, not a value reduced below
		// 360.
		assertEquals(270 + 180, a.pictureRotation);
	}

	/**
	 * Robolectric then reports this orientation for the id through Camera.getCameraInfo.
	 */
	private static void addCamera(int id, int orientation) {
		var info = new Camera.CameraInfo();
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	/**
	 * The pixels are never checked; only the encoded dimensions matter.
	 */
	private static byte[] jpeg(int width, int height) {
		var out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static void shoot(CameraActivity a, int pictureWidth, byte[] jpeg) {
		// Set directly so that the expected sizes don't depend on the display that Robolectric
		// measures.
		a.screenWidth = 320;
		a.screenHeight = 480;
		var p = a.camera.getParameters();
		// The height is three quarters of the width: 1280 gives 960 and 600 gives 450.
		p.setPictureSize(pictureWidth, pictureWidth * 3 / 4);
		a.camera.setParameters(p);
		new PictureTakenCallback(a).onPictureTaken(jpeg, a.camera);
	}

	private static void assertStarted(Activity a, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next start
		// in order.
		assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static void assertSize(CameraActivity a, int width, int height) {
		assertEquals(width, a.capturedBitmap.getWidth());
		assertEquals(height, a.capturedBitmap.getHeight());
	}

	private static void assertVisible(CameraActivity a, int picture, int live) {
		// picture is the visibility expected for confirm and retake, live the one for shoot and
		// switch.
		assertEquals(picture, a.confirmButton.getVisibility());
		assertEquals(picture, a.retakeButton.getVisibility());
		assertEquals(live, a.shootButton.getVisibility());
		assertEquals(live, a.switchCameraButton.getVisibility());
	}

	private static void assertMarker(float x, float y) {
		// getInstance ignores its Context, so passing null works here.
		var first = AppComponent.getInstance(null).faceSettings().getFirstMarker();
		assertEquals(x, first.x, 0.01f);
		assertEquals(y, first.y, 0.01f);
	}

}
