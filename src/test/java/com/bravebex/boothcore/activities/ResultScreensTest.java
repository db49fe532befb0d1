/*
 * Robolectric tests for the compute, result, Facebook share and ad screens. makeShot stores a
 * fresh current shot id and writes a red rendered (_r) and a blue original (_o) 300x600 JPEG into
 * both the files and thumbs directories. It also registers an accelerometer for the shake checks.
 * The helpers find views by resource name, tell the shown picture by its centre pixel, answer the
 * latest dialog and poll for a started activity. Most tests drive the main looper by hand with
 * idle, because timers and posted work run only when it is advanced.
 */
package com.bravebex.boothcore.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravebex.app.activities.mComputeActivity;
import com.bravebex.app.activities.mFacebookShareActivity;
import com.bravebex.app.activities.mHomeActivity;
import com.bravebex.app.activities.mResultActivity;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.AppSettings;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.boothcore.utils.ShotDatabase;
import com.bravebex.render.ResourceLookup;
import com.bravebex.render.StoragePaths;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

	Context context;
	AppSettings settings;
	String id;

	@Before
	public void makeShot() throws Exception {
		context = RuntimeEnvironment.getApplication();
		settings = AppSettings.getInstance(context);
		// nanoTime gives each test new file names, so files left by another test don't match.
		id = String.valueOf(System.nanoTime());
		settings.setCurrentShotId(id);
		// Both directories get the same pair, which the delete test checks.
		for (String dir : new String[] {StoragePaths.FILES_DIR, StoragePaths.THUMBS_DIR}) {
			// Red marks the rendered picture and blue the original, which is how shownColor tells
			// them apart.
			ImageFiles.saveBitmap(picture(300, 600, Color.RED), dir, id + "_r.jpg", Bitmap.CompressFormat.JPEG, 90);
			ImageFiles.saveBitmap(picture(300, 600, Color.BLUE), dir, id + "_o.jpg", Bitmap.CompressFormat.JPEG, 90);
		}
		// Registers a shadow accelerometer so that getDefaultSensor(TYPE_ACCELEROMETER) returns
		// one for the shake detection.
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	static Bitmap picture(int width, int height, int color) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// eraseColor fills every pixel with the one colour.
		bitmap.eraseColor(color);
		return bitmap;
	}

	static void idle(long millis) {
		// Moves the main looper's clock forward and runs every task due within that span; idle(0)
		// runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int shownColor(ResultActivity activity) {
		final ImageView view = activity.findViewById(ResourceLookup.getViewId("mainImageView"));
		final Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// (150, 300) is the centre of the 300x600 picture. The red channel is tested against 128
		// because JPEG shifts colours slightly: red stays near 255 and blue near 0.
		return Color.red(bitmap.getPixel(150, 300)) > 128 ? Color.RED : Color.BLUE;
	}

	static void click(ResultActivity activity, String view) {
		activity.findViewById(ResourceLookup.getViewId(view)).performClick();
	}

	static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Runs whatever the button's handler posted before the caller asserts.
		idle(0);
	}

	static Intent awaitStarted(Activity activity) throws InterruptedException {
		final long start = System.currentTimeMillis();
		Intent next = null;
		// Sleeps in real time and drains the looper between polls, for up to 20 s of wall clock;
		// it returns null if nothing started by then.
		while (next == null && System.currentTimeMillis() - start < 20000) {
			Thread.sleep(100);
			idle(0);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	void assertAlert(String message) {
		// The expected text is the string resource looked up by its name.
		assertEquals(context.getString(ResourceLookup.getStringId(message)), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	void addRow(String rowId, String type) {
		final ContentValues row = new ContentValues();
		row.put("id", rowId);
		row.put("type", type);
		// image_url points at a missing file. position is left NULL and used takes its default of
		// 0, so queryCurrent can return this row.
		row.put("image_url", "file:///nothing-here.png");
		// Each call opens shots.db through a new helper.
		new ShotDatabase(context).getWritableDatabase().insert("shots", null, row);
	}

	@Test
	public void computeRendersThenOpensTheResultAfterThreeSeconds() throws Exception {
		// A grey 320x480 start image, matching the placeMarkers(320, 480) call that follows.
		ImageFiles.saveBitmap(picture(320, 480, Color.GRAY), StoragePaths.TEMP_DIR, "start.png", Bitmap.CompressFormat.PNG, 100);
		AppComponent.getInstance(context).faceSettings().placeMarkers(320, 480);
		final mComputeActivity compute = Robolectric.buildActivity(mComputeActivity.class).setup().get();
		// Runs the posted start of the progress animation.
		idle(0);
		final ImageView animation = compute.findViewById(ResourceLookup.getViewId("animationImageView"));
		assertTrue(((AnimationDrawable) animation.getBackground()).isRunning());
		final long start = System.currentTimeMillis();
		final Intent next = awaitStarted(compute);
		// Allows 100 ms under the three-second delay for polling granularity.
		assertTrue(System.currentTimeMillis() - start >= 2900);
		assertEquals(mResultActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(compute.isFinishing());
		// The render stored a new current shot id in place of the one from makeShot.
		assertNotEquals(id, settings.getCurrentShotId());

		// left for a while: nothing opens until the screen is back, then the result does
		final var paused = Robolectric.buildActivity(mComputeActivity.class).setup().pause();
		// Real time passes beyond three seconds while the screen stays paused.
		Thread.sleep(3500);
		idle(0);
		assertNull(shadowOf(paused.get()).getNextStartedActivity());
		// Only after resume does the result screen start.
		assertEquals(mResultActivity.class.getName(), awaitStarted(paused.resume().get()).getComponent().getClassName());
	}

	@Test
	public void resultShowsTheSavedModeOrAnAlertWhenFilesAreMissing() {
		// The default mode, rendered, shows red; after the mode is set to original, blue shows.
		assertEquals(Color.RED, shownColor(Robolectric.buildActivity(mResultActivity.class).setup().get()));
		settings.setDisplayMode("original");
		assertEquals(Color.BLUE, shownColor(Robolectric.buildActivity(mResultActivity.class).setup().get()));
		// An id with no files makes setup raise the read alert.
		settings.setCurrentShotId("missing");
		Robolectric.buildActivity(mResultActivity.class).setup();
		assertAlert("error_read_sd_card");
	}

	void accelerate(float z) {
		final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// An event with only a z component, so the acceleration's magnitude is |z|.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, z}).build());
	}

	@Test
	public void shakeSwitchesOnceUntilRearmedAndNotWhileSigningIn() {
		final ResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		// Thirty steady readings at 9.8 settle the baseline before any change is measured.
		for (int i = 0; i < 30; i++) accelerate(9.8f);
		idle(1000);
		// one strong change past the threshold switches, a small one does not
		accelerate(14f);
		// A reading of 14 is too small a change to switch the mode.
		assertEquals("rendered", settings.getDisplayMode());
		accelerate(30f);
		// A reading of 30 switches to original, and the shown picture turns blue.
		assertEquals("original", settings.getDisplayMode());
		assertEquals(Color.BLUE, shownColor(activity));
		accelerate(9.8f);
		// Returning to 9.8 doesn't switch back.
		assertEquals("original", settings.getDisplayMode());
		// A second of looper time passes before the next shake is tried.
		idle(1000);
		activity.suppressShake = true;
		accelerate(40f);
		// While suppressShake is set, even 40 leaves the mode alone.
		assertEquals("original", settings.getDisplayMode());
		activity.suppressShake = false;
		accelerate(30f);
		// Once the flag is cleared, 30 switches back to rendered and red.
		assertEquals("rendered", settings.getDisplayMode());
		assertEquals(Color.RED, shownColor(activity));
	}

	@Test
	public void menusSlideInAfterTheTimerOrOnTheFirstTapThenToggle() {
		final ResultActivity timed = Robolectric.buildActivity(mResultActivity.class).setup().get();
		// The menus start hidden.
		assertEquals(View.GONE, timed.topMenu.getVisibility());
		idle(3000);
		// After the three-second timer, both menus and the animated shake hint are shown, and
		// shaking is enabled.
		assertEquals(View.VISIBLE, timed.topMenu.getVisibility());
		assertEquals(View.VISIBLE, timed.bottomMenu.getVisibility());
		assertEquals(View.VISIBLE, timed.shakeImageView.getVisibility());
		assertNotNull(timed.shakeImageView.getAnimation());
		assertTrue(timed.shakeEnabled);

		final ResultActivity tapped = Robolectric.buildActivity(mResultActivity.class).setup().get();
		// A tap before the timer shows the menus at once.
		click(tapped, "mainImageView");
		assertEquals(View.VISIBLE, tapped.topMenu.getVisibility());
		assertEquals(View.VISIBLE, tapped.topPublicMenu.getVisibility());
		idle(3000);
		// After that tap, the timer leaves the shake hint hidden.
		assertEquals(View.GONE, tapped.shakeImageView.getVisibility());
		click(tapped, "mainImageView");
		// Later taps toggle the menus: hidden, then shown again.
		assertEquals(View.GONE, tapped.bottomMenu.getVisibility());
		click(tapped, "mainImageView");
		assertEquals(View.VISIBLE, tapped.bottomMenu.getVisibility());
	}

	@Test
	public void mailAndShareSendTheShownImageResizedWhenTall() throws Exception {
		final ResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		click(activity, "mailButton");
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent is wrapped as EXTRA_INTENT of a chooser.
		final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals(context.getString(ResourceLookup.getStringId("email_subject")), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).length() > 0);
		// Mail attaches the _s.jpg copy in the files directory, not the shown file.
		assertEquals(Uri.fromFile(new File(StoragePaths.FILES_DIR + id + "_s.jpg")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(240, ImageFiles.readImageSize(StoragePaths.FILES_DIR + id + "_s.jpg").width);
		// The 300x600 picture is scaled to a height of 480 with its ratio kept: 300 * 480 / 600 =
		// 240.
		assertEquals(480, ImageFiles.readImageSize(StoragePaths.FILES_DIR + id + "_s.jpg").height);

		// a picture no taller than 480 px is sent as it is, the one shown
		settings.setDisplayMode("original");
		ImageFiles.saveBitmap(picture(300, 400, Color.RED), StoragePaths.FILES_DIR, id + "_r.jpg", Bitmap.CompressFormat.JPEG, 90);
		click(activity, "shareButton");
		final Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Share sends image/jpeg, where mail sends text/html.
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.fromFile(new File(StoragePaths.FILES_DIR + id + "_o.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// a picture that can't be read: an alert, and nothing is sent
		new File(StoragePaths.FILES_DIR + id + "_r.jpg").delete();
		click(activity, "mailButton");
		assertAlert("error_read_sd_card");
		// After the alert, no intent is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void saveCopiesTheShownImageOnYesOnly() {
		final ResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		// Save copies into ROOT_DIR under the same file name.
		final File saved = new File(StoragePaths.ROOT_DIR + id + "_r.jpg");
		click(activity, "saveButton");
		// No copies nothing; Yes makes a copy of the same length as the file in the files
		// directory.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(saved.exists());
		click(activity, "saveButton");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(new File(StoragePaths.FILES_DIR + id + "_r.jpg").length(), saved.length());
	}

	@Test
	public void deleteRemovesTheShotFilesAndLeavesOnYesOnly() {
		final ResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		click(activity, "deleteButton");
		answer(DialogInterface.BUTTON_NEGATIVE);
		// After No, the files stay and the screen stays open.
		assertTrue(new File(StoragePaths.FILES_DIR + id + "_r.jpg").exists());
		assertFalse(activity.isFinishing());
		click(activity, "deleteButton");
		answer(DialogInterface.BUTTON_POSITIVE);
		// Yes deletes both pictures from both directories, then goes home and finishes.
		for (String dir : new String[] {StoragePaths.FILES_DIR, StoragePaths.THUMBS_DIR}) {
			assertFalse(new File(dir + id + "_r.jpg").exists());
			assertFalse(new File(dir + id + "_o.jpg").exists());
		}
		assertEquals(mHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void twitterSendsToTheAppOrOffersBackAndDownload() {
		final ResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		click(activity, "twitterButton");
		final Intent tweet = shadowOf(activity).getNextStartedActivity();
		// Robolectric resolves any intent by default, so the post activity named in the intent is
		// started with the image attached.
		assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
		assertNotNull(tweet.getParcelableExtra(Intent.EXTRA_STREAM));

		// With checkActivities on, an intent that resolves to nothing can't be started, so the
		// screen shows the notice dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, "twitterButton");
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(ResourceLookup.getStringId("twitter_notice")), shadowOf(dialog).getMessage());
		// Turned off again so that the market intent from the negative button can be recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// The negative button opens the store page named by that Uri.
		assertEquals(Uri.parse("market://details?id=com.twitter.android"), shadowOf(activity).getNextStartedActivity().getData());
		answer(DialogInterface.BUTTON_POSITIVE);
		// The positive button only closes the dialog.
		assertFalse(dialog.isShowing());
		new File(StoragePaths.FILES_DIR + id + "_r.jpg").delete();
		click(activity, "twitterButton");
		// Without the rendered file, a click gives the read alert.
		assertAlert("error_read_sd_card");
	}

	/** Keeps what the share screen posts. */
	static final class RecordingSession extends com.a.a.b {
		Bitmap photo;
		String message;
		RecordingSession() {
			super("test");
		}
		@Override
		public void a(Bitmap photo, String message) {
			this.photo = photo;
			this.message = message;
		}
	}

	@Test
	public void facebookSignsInOnceThenOpensTheShareScreenWhichPosts() {
		final ResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		click(activity, "facebookButton");
		// The first click, with no token stored, saves a token whose expiration lies in the
		// future.
		assertNotNull(settings.getFacebookToken());
		assertTrue(settings.getFacebookExpiration() > System.currentTimeMillis());
		// The screen's session is the one kept on the shared AppComponent.
		assertSame(activity.facebookSession, AppComponent.getInstance(context).getFacebookSession());
		assertEquals(mFacebookShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// suppressShake is cleared again once sign-in is over.
		assertFalse(activity.suppressShake);

		final ResultActivity again = Robolectric.buildActivity(mResultActivity.class).setup().get();
		final String token = settings.getFacebookToken();
		click(again, "facebookButton");
		// A second screen reuses the stored token instead of replacing it.
		assertEquals(token, settings.getFacebookToken());
		assertSame(again.facebookSession, AppComponent.getInstance(context).getFacebookSession());
		assertEquals(mFacebookShareActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		final RecordingSession session = new RecordingSession();
		// The recorder replaces the shared session, so the post button's call is captured.
		AppComponent.getInstance(context).setFacebookSession(session);
		final mFacebookShareActivity share = Robolectric.buildActivity(mFacebookShareActivity.class).setup().get();
		assertNotNull(((ImageView) share.findViewById(ResourceLookup.getViewId("thumbImageView"))).getDrawable());
		((EditText) share.findViewById(ResourceLookup.getViewId("messageEditText"))).setText("Hello");
		share.findViewById(ResourceLookup.getViewId("postButton")).performClick();
		assertEquals("Hello", session.message);
		// The photo is posted at the picture's full 600 px height, not resized to 480 as for mail.
		assertEquals(600, session.photo.getHeight());
		assertTrue(share.isFinishing());
	}

	@Test
	public void backChoosesHomeAnAdScreenOrTheInterstitial() throws Exception {
		// no pending row: the back key goes home, once
		ResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A key down and a key up together count one exit and start one screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, settings.getCounter());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(mHomeActivity.class.getName(), next.getComponent().getClassName());
		// The home intent carries exactly FLAG_ACTIVITY_CLEAR_TOP.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// a full-screen ad whose image is there, when the counter meets the frequency
		final File image = new File(StoragePaths.TEMP_DIR + "ban1.png");
		// Deleted so that its later existence shows the ad image was fetched again.
		image.delete();
		// Written to /tmp so that the file URL below resolves.
		ImageFiles.saveBitmap(picture(40, 40, Color.GREEN), "/tmp/", "fatbooth-ad.png", Bitmap.CompressFormat.PNG, 100);
		addRow("ban1", "fullscreen-ban");
		// Points every row at the ad image just written.
		new ShotDatabase(context).getWritableDatabase().execSQL("UPDATE shots SET image_url = 'file:///tmp/fatbooth-ad.png'");
		activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		// Polls for up to 5 s while the image is copied to TEMP_DIR/ban1.png.
		for (int i = 0; i < 50 && !image.exists(); i++) Thread.sleep(100);
		assertTrue(image.exists());
		// The counter goes from 1 to 2, short of the frequency of 3, so back still goes home.
		activity.onBackPressed();
		assertEquals(mHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		// Restart also counts an exit; at 3 it meets the frequency and opens AdsActivity.
		click(activity, "restartButton");
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdsActivity.class.getName(), next.getComponent().getClassName());
		final AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, next).setup().get();
		// The ad screen shows the image as the first child of its content view.
		assertNotNull(((ImageView) ((ViewGroup) ads.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
		ads.onBackPressed();
		assertEquals(mHomeActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());

		// an interstitial row is marked used, the flag set, then home
		new ShotDatabase(context).getWritableDatabase().execSQL("DELETE FROM shots");
		addRow("int1", "admob-interstitial");
		for (int i = 0; i < 3; i++) {
			activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
			activity.onBackPressed();
		}
		// Three more exits take the counter from 3 to 6.
		assertEquals(6, settings.getCounter());
		assertEquals(mHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The interstitial row was marked used, so no unused row remains.
		assertNull(new ShotDatabase(context).queryCurrent());
		// Read straight from the preferences, since AppSettings only writes this key.
		assertTrue(context.getSharedPreferences(StoragePaths.getSettingsName(), 0).getBoolean("showInterstitial", false));

		// ad frequency 0: no ad, with banners on or off
		addRow("int2", "admob-interstitial");
		// Written directly, because AppSettings only reads these keys.
		context.getSharedPreferences(StoragePaths.getSettingsName(), 0).edit().putInt("adFrequency", 0).putBoolean("bannerEnabled", true).commit();
		activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		click(activity, "restartButton");
		// With the frequency at 0, restart goes straight home.
		assertEquals(mHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

}
