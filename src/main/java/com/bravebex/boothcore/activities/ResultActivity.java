/*
 * Shows the current shot as either its original (_o.jpg) or rendered (_r.jpg) image, chosen by the
 * display mode in AppSettings, and lets the user restart, delete, save or share it. Both bitmaps
 * are loaded in onResume and recycled in onPause, so a shake can swap them without reading files.
 * onSensorChanged smooths accelerometer readings into shakeLevel and, while shakeArmed is set,
 * flips the display mode. Leaving through back or restart bumps a counter, then uses the ad
 * frequency and the current ShotDatabase row to pick an ad screen or the home screen.
 */
package com.bravebex.boothcore.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.google.ads.AdView;
import com.bravebex.app.activities.mFacebookShareActivity;
import com.bravebex.app.activities.mHomeActivity;
import com.bravebex.boothcore.exceptions.RenderException;
import com.bravebex.boothcore.exceptions.StorageException;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.AppSettings;
import com.bravebex.boothcore.utils.BitmapUtils;
import com.bravebex.boothcore.utils.DialogHelper;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.boothcore.utils.ShotDatabase;
import com.bravebex.render.ResourceLookup;
import com.bravebex.render.StoragePaths;

import java.io.File;

public class ResultActivity extends Activity
	implements SensorEventListener, View.OnClickListener
{
	private SensorManager 	sensorManager;
    private Sensor 			accelerometer;
    /**
     * menuOpen is false while the top and bottom menus are shown and true while they are hidden;
     * see the image tap branch of onClick.
     */
    boolean 				menuOpen	= false;
    private boolean 		menuAnimating = false;
    /**
     * Running state for onSensorChanged; all three start at 0, so the first reading counts as a
     * jump up from 0.
     */
    private float 			previousMagnitude, currentMagnitude, shakeLevel;
    
    private ImageView 		mainImageView;
    private Button 			restartButton;
    private Button 			deleteButton;
    private Button 			facebookButton;
    private Button 			twitterButton;
    private Button 			mailButton;
    private Button 			shareButton;
    private Button 			saveButton;
    ImageView 				shakeImageView;	
    
    Animation 				menuAnimation;
    Animation				topSlideDown;
    private Animation 		topSlideUp;
    private Animation 		bottomSlideDown;
    Animation 				bottomSlideUp;
    private Bitmap 			originalBitmap;
    private Bitmap 			renderedBitmap;
    
    private ImageLoadTask 	imageLoadTask;
    private AnimationTimer 	animationTimer;
    private ShakeRenderTask shakeRenderTask;
    com.a.a.b facebookSession;
    /**
     * shakeEnabled, like menuAnimating, routes image taps to the show/hide toggle. shakeArmed
     * gates a shake toggle and is cleared after one, and suppressShake stops all shake handling
     * while set.
     */
    boolean shakeEnabled	= false;
    boolean shakeArmed 		= false;
    boolean suppressShake	= false;
    
    AdView			adView;
    RelativeLayout 	topMenu, topPublicMenu;
    TableLayout 	bottomMenu;
    
    /**
     * Returns the file to attach when sharing. Images taller than 480 px are scaled to 480 px high
     * and written as "<shotId>_s.jpg" at JPEG quality 70. Smaller ones are shared from their own
     * file. If reading or writing fails, an alert says so and null is returned.
     */
    private File getShareImageFile() {
    	
    	File file	= null;
    	
    	try {

			// The size test always reads the rendered file, whichever display mode is active.
			if (ImageFiles.readImageSize(StoragePaths.FILES_DIR
					+ AppSettings.getInstance(this.getApplicationContext())
							.getCurrentShotId() + "_r.jpg").height > 480) {
				
				Bitmap	tempImage;

				if (AppSettings.getInstance(this.getApplicationContext()).getDisplayMode()
						.equals("rendered")) {

					tempImage = ImageFiles
							.loadBitmap(StoragePaths.FILES_DIR
									+ AppSettings.getInstance(this.getApplicationContext())
											.getCurrentShotId() + "_r.jpg", 0);

				} else {

					tempImage = ImageFiles
							.loadBitmap(StoragePaths.FILES_DIR
									+ AppSettings.getInstance(this.getApplicationContext())
											.getCurrentShotId() + "_o.jpg", 0);

				}

				// Width is scaled in proportion: a 960 by 1280 image becomes 360 by 480.
				tempImage = BitmapUtils.resize(tempImage,
						tempImage.getWidth() * 480 / tempImage.getHeight(), 480);
				
				ImageFiles.saveBitmap(tempImage,
						StoragePaths.FILES_DIR, AppSettings.getInstance(this.getApplicationContext())
								.getCurrentShotId()
								+ "_s.jpg", Bitmap.CompressFormat.JPEG, 70);

				file = new File(
						StoragePaths.FILES_DIR
								+ AppSettings.getInstance(this.getApplicationContext())
										.getCurrentShotId() + "_s.jpg");
				
			} else {

				if (AppSettings.getInstance(this.getApplicationContext()).getDisplayMode()
						.equals("rendered")) {

					file = new File(
							StoragePaths.FILES_DIR
									+ AppSettings.getInstance(this.getApplicationContext())
											.getCurrentShotId() + "_r.jpg");

				} else {

					file = new File(
							StoragePaths.FILES_DIR
									+ AppSettings.getInstance(this.getApplicationContext())
											.getCurrentShotId() + "_o.jpg");

				}

			}
    	
    	} catch (RenderException e) {
			DialogHelper.createAlert(this, this.getString(ResourceLookup.getStringId("error_read_sd_card"))).show();
		} catch (StorageException e) {
			DialogHelper.createAlert(this, this.getString(ResourceLookup.getStringId("error_write_sd_card"))).show();
		}
    	
    	return file;
    	
    }
    
    /**
     * Sends the shot through an ACTION_SEND chooser with the given MIME type and chooser title. A
     * null from getShareImageFile means an alert is already showing, so nothing is started.
     */
    private void shareImage(String type, String title) {
    	
    	final Intent 	email 			= new Intent(Intent.ACTION_SEND);

    	email.setType(type);
		
    	email.putExtra(Intent.EXTRA_SUBJECT, 	this.getString(ResourceLookup.getStringId("email_subject")));
    	email.putExtra(Intent.EXTRA_TEXT, 		Html.fromHtml(this.getString(ResourceLookup.getStringId("email_body"))));
    	
    	final File		shareFile		= getShareImageFile();
    	
    	if (shareFile == null) {
    		return;
    	}
    	
    	email.putExtra(Intent.EXTRA_STREAM, 	Uri.fromFile(shareFile));
    	
        this.startActivity(Intent.createChooser(email, title));
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
		super.onActivityResult(
		    	requestCode, 
		    	resultCode, 
		    	data);
		
		// Every result is passed on to facebookSession's a method with the request and result
		// codes and the data.
		facebookSession.a(
				requestCode, 
				resultCode, 
				data);
			
	}   
    
    /**
     * The counter is incremented first, so the modulo tests below see the new count. Example with
     * ad frequency 3: a count of 3 picks case 1 when the shot's .png exists or its ad type is
     * admob-interstitial, and interstitials are enabled. A count of 6 with banners enabled sets
     * nextAction to 2 instead, which like 0 ends at the home screen.
     */
    @Override
    public void onBackPressed() {

    	String		adType		= null;

    	Context		context 	= this.getApplicationContext();

    	AppSettings.getInstance(context).incrementCounter();

    	ShotDatabase shotDatabase 	= new ShotDatabase(context);
    	Cursor 		shotCursor 	= shotDatabase.queryCurrent();
    	
    	Intent		intent		= null;
    	
    	int			nextAction	= 0; // 1 = interstitial, any other value returns home
    	
    	if (shotCursor != null) {
    	
    		// Column 7 of the current shot row holds the ad type compared below; column 0 gives
    		// the name used for the .png check and for markUsed.
    		adType = shotCursor.getString(7);
    		
	    	if ((ImageFiles.exists(StoragePaths.TEMP_DIR + shotCursor.getString(0) + ".png") || adType.compareTo("admob-interstitial") == 0) && AppSettings.getInstance(context).getAdFrequency() != 0 && (AppSettings.getInstance(context).getCounter() % AppSettings.getInstance(context).getAdFrequency() == 0) && AppSettings.getInstance(context).isInterstitialEnabled()) {
	    		nextAction = 1;
	    	} 
	    	
	    	// With an ad frequency of 0 the first test always fails, so this sets 2 and the user
	    	// goes home.
	    	if ((AppSettings.getInstance(context).isBannerEnabled() && AppSettings.getInstance(context).getAdFrequency() != 0 && AppSettings.getInstance(context).getCounter() % (AppSettings.getInstance(context).getAdFrequency() * 2) == 0) || (nextAction == 0 && AppSettings.getInstance(context).getAdFrequency() == 0))
	    		nextAction = 2;
	    	
	    	shotCursor.close();
	    	
    	}
    	
    	shotDatabase.close();
    	
    	switch(nextAction) {
    	
	    	case 1:
	    		
    			// The first cursor was closed above, so case 1 queries the current row again.
    			shotDatabase = new ShotDatabase(this.getApplicationContext());
		        shotCursor = shotDatabase.queryCurrent();
		        adType = shotCursor.getString(7);
		        
		    	// admob-interstitial sets the setShowInterstitial flag and leaves intent null, so
		    	// the home intent below is used. fullscreen-ban opens AdsActivity, and any other
		    	// type also goes home.
		    	if (adType.compareTo("admob-interstitial") == 0) {
		    		
		    		shotDatabase.markUsed(shotCursor.getString(0));
		    		
		    		AppSettings.getInstance(this.getApplicationContext()).setShowInterstitial(true);
		    		
		    		intent = null;
		    		
		    	} else if (adType.compareTo("fullscreen-ban") == 0) {
		    		
					intent = new Intent(this, AdsActivity.class);

		    	}
		    	
		    	shotCursor.close();
		    	shotDatabase.close();
	    		
	    		break;

	    	default:
	    		
	    		break;
    	
    	}
		
		if (intent == null) {
			
			intent = new Intent(this, mHomeActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing home instance in
			// the task instead of stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		}

		startActivity(intent);
		finish();

	}
    
    /**
     * Dispatches by view id. Taps on topMenu and bottomMenu also arrive here but match no branch.
     */
    @Override
    public void onClick(View v) {

		if (v.getId() == restartButton.getId()) {

			onBackPressed();

		} else if (v.getId() == deleteButton.getId()) {

			AlertDialog.Builder	builder		= new AlertDialog.Builder(this);
			
			builder.setMessage(this.getString(ResourceLookup.getStringId("delete_message")))
				.setCancelable(false)
				.setPositiveButton(this.getString(android.R.string.yes), new DeleteConfirmListener(this))
				.setNegativeButton(this.getString(android.R.string.no), new DeleteCancelListener(this));
			builder.create().show();				

		} else if (v.getId() == facebookButton.getId()) {
			
			// A stored token is handed to facebookSession only when non-null, and a stored
			// expiration only when non-zero, before a() is checked.
			String tempToken = AppSettings.getInstance(this.getApplicationContext()).getFacebookToken();
			long tempExpiration = AppSettings.getInstance(this.getApplicationContext()).getFacebookExpiration();
			
			if (tempToken != null) {
			    
				facebookSession.b(tempToken);
			    
			}
			
			if (tempExpiration != 0) {
				
				facebookSession.a(tempExpiration);
			
			}
		    
		    if (!facebookSession.a()) {
		    	
		    	// suppressShake is set before the publish_stream request with
		    	// FacebookPublishCallback; it is cleared in the else branch below and on the back
		    	// key.
		    	suppressShake = true;
		    	
		    	facebookSession.a(this, new String[] {"publish_stream"}, new FacebookPublishCallback(this));
		    
		    } else {
		    	
		    	// The session is stored in AppComponent before mFacebookShareActivity starts.
		    	AppComponent.getInstance(this.getApplicationContext()).setFacebookSession(facebookSession);
		    	
	    		startActivity(new Intent(this, mFacebookShareActivity.class));
		    	
		    	suppressShake = false;
		    
		    }

		} else if (v.getId() == twitterButton.getId()) {

			final File shareFile = getShareImageFile();

			if (shareFile == null) {
				return;
			}

			try {
				final Intent twitterShareIntent = new Intent(Intent.ACTION_SEND);
			    // The intent names an explicit component in the Twitter app. If starting it
			    // throws, for example ActivityNotFoundException when no such activity exists, the
			    // notice dialog offers Back or a download.
			    twitterShareIntent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
			    twitterShareIntent.putExtra(Intent.EXTRA_TEXT, this.getString(ResourceLookup.getStringId("twitter_app")) + " ");
			    twitterShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
	
			    this.startActivity(twitterShareIntent);
			} catch (Exception e) {
				AlertDialog.Builder	builder		= new AlertDialog.Builder(this);
				
				builder.setMessage(this.getString(ResourceLookup.getStringId("twitter_notice")))
					.setCancelable(false)
					.setPositiveButton("Back", new TwitterBackListener(this))
					.setNegativeButton("Download Twitter", new TwitterDownloadListener(this));
				builder.create().show();
			}

		} else if (v.getId() == mailButton.getId()) {
			
			this.shareImage("text/html", "Email:");
			
		} else if (v.getId() == shareButton.getId()) {

			this.shareImage("image/jpeg", "Share:");
	
		} else if (v.getId() == saveButton.getId()) {
	    	
			AlertDialog.Builder	builder		= new AlertDialog.Builder(this);
			
			builder.setMessage(this.getString(ResourceLookup.getStringId("save_message")))
				.setCancelable(false)
				.setPositiveButton(this.getString(android.R.string.yes), new SaveConfirmListener(this))
				.setNegativeButton(this.getString(android.R.string.no), new SaveCancelListener(this));
			builder.create().show();

		} else if (v.getId() == mainImageView.getId()) {

			// The public top menu and the ad are made visible on every image tap, in either
			// branch.
			topPublicMenu.setVisibility(View.VISIBLE);
			adView.setVisibility(View.VISIBLE);
			
			if (shakeEnabled || menuAnimating) {
				
				// Hide the visible menus
				if (!menuOpen) {

					menuOpen = !menuOpen;
					topMenu.startAnimation(topSlideUp);					
					bottomMenu.startAnimation(bottomSlideDown);
					topMenu.setVisibility(View.GONE);
					bottomMenu.setVisibility(View.GONE);
					
				// Show the hidden menus
				} else {
					
					menuOpen = !menuOpen;
					topMenu.setVisibility(View.VISIBLE);
					bottomMenu.setVisibility(View.VISIBLE);
					topMenu.startAnimation(topSlideDown);					
					bottomMenu.startAnimation(bottomSlideUp);
					
				}
			
			// First tap: stop the timer and show the menus
			} else {
			
				// The first tap cancels animationTimer and sets menuAnimating, so each later tap
				// takes the toggle branch above. Setting menuOpen to false records that the menus
				// are now shown.
				animationTimer.cancel();
				menuAnimating = true;
				
				topMenu.setVisibility(View.VISIBLE);
				bottomMenu.setVisibility(View.VISIBLE);				
				topMenu.startAnimation(topSlideDown);
				bottomMenu.startAnimation(bottomSlideUp);
				
				menuOpen = false;
				
			}

		}
    	
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(ResourceLookup.getLayoutId("result_activity"));

		// Accelerometer for shake detection
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Session - Facebook
		facebookSession = new com.a.a.b(
				StoragePaths.getFacebookAppId());
	    
	    topMenu = (RelativeLayout)findViewById(ResourceLookup.getViewId("menuTop"));
	    topPublicMenu = (RelativeLayout)findViewById(ResourceLookup.getViewId("menuTopPub"));
	    adView = (AdView)findViewById(ResourceLookup.getViewId("ad"));
	    bottomMenu = (TableLayout)findViewById(ResourceLookup.getViewId("menuBottom"));
	    
	    mainImageView = (ImageView) findViewById(ResourceLookup.getViewId("mainImageView"));
		mainImageView.setOnClickListener(this);
		
		// Click listeners make topMenu and bottomMenu clickable, so taps on the menus are consumed
		// there instead of reaching views behind them.
		topMenu.setOnClickListener(this);
		bottomMenu.setOnClickListener(this);
		
	    restartButton = (Button) findViewById(ResourceLookup.getViewId("restartButton"));
		restartButton.setOnClickListener(this);

	    deleteButton = (Button) findViewById(ResourceLookup.getViewId("deleteButton"));
		deleteButton.setOnClickListener(this);
		
	    facebookButton = (Button) findViewById(ResourceLookup.getViewId("facebookButton"));
		facebookButton.setOnClickListener(this);
		
	    twitterButton = (Button) findViewById(ResourceLookup.getViewId("twitterButton"));
		twitterButton.setOnClickListener(this);
		
	    mailButton = (Button) findViewById(ResourceLookup.getViewId("mailButton"));
		mailButton.setOnClickListener(this);
		
	    shareButton = (Button) findViewById(ResourceLookup.getViewId("shareButton"));
		shareButton.setOnClickListener(this);
		
	    saveButton = (Button) findViewById(ResourceLookup.getViewId("saveButton"));
		saveButton.setOnClickListener(this);

		bottomSlideDown = AnimationUtils.loadAnimation(this, ResourceLookup.getAnimId("menu_bottom_slide_down"));
		bottomSlideUp = AnimationUtils.loadAnimation(this, ResourceLookup.getAnimId("menu_bottom_slide_up"));
		topSlideDown = AnimationUtils.loadAnimation(this, ResourceLookup.getAnimId("menu_top_slide_down"));
		topSlideUp = AnimationUtils.loadAnimation(this, ResourceLookup.getAnimId("menu_top_slide_up"));
		
		shakeImageView = (ImageView) findViewById(ResourceLookup.getViewId("shakeImageView"));
		shakeImageView.setVisibility(View.GONE);
		
		imageLoadTask = new ImageLoadTask(this);
		imageLoadTask.start();

		animationTimer = new AnimationTimer(this);
		animationTimer.start();
		
		shakeRenderTask = new ShakeRenderTask(this);
		shakeRenderTask.start();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.d("FatBooth", "onKeyDown !!");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			suppressShake = false;
			this.onBackPressed();
			// Handled here: the base class would call onBackPressed a second time on key up.
			return true;
		
		} 
		
		return super.onKeyDown(keyCode, event);
		
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// Stop listening to the accelerometer
		sensorManager.unregisterListener(this);
		
		// The view is cleared before the bitmaps are recycled, since drawing a recycled bitmap
		// throws. The fields are nulled so onResume loads fresh copies.
		mainImageView.setImageBitmap(null);
		
    	if (originalBitmap != null && !originalBitmap.isRecycled()) { 
    		originalBitmap.recycle();
    		originalBitmap = null;
    	}
    	
    	if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
    		renderedBitmap.recycle();
    		renderedBitmap = null;
    	}
    	
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// Listen to the accelerometer
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_UI);

		try {

			// Both files are decoded on every resume because onPause recycles them, and keeping
			// both lets onSensorChanged swap images without reading storage. If a load throws
			// RenderException, an alert is shown and the image view is not set.
			originalBitmap 	= ImageFiles.loadBitmap(StoragePaths.FILES_DIR + AppSettings.getInstance(this.getApplicationContext()).getCurrentShotId() + "_o.jpg", 0);
			renderedBitmap 	= ImageFiles.loadBitmap(StoragePaths.FILES_DIR + AppSettings.getInstance(this.getApplicationContext()).getCurrentShotId() + "_r.jpg", 0);

			if (AppSettings.getInstance(this.getApplicationContext()).getDisplayMode().equals("rendered")) {
				mainImageView.setImageBitmap(renderedBitmap);
			} else {
				mainImageView.setImageBitmap(originalBitmap);
			}

		} catch (RenderException e) {
			DialogHelper
					.createAlert(this, this.getString(ResourceLookup.getStringId("error_read_sd_card")))
					.show();
		}

	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if (!suppressShake) {
		
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			previousMagnitude = currentMagnitude;
			// Magnitude of the acceleration vector; at rest it sits near gravity, about 9.8.
			currentMagnitude = (float) Math.sqrt(x*x + y*y + z*z);
			float delta = currentMagnitude - previousMagnitude;
			// shakeLevel decays by 10% per event and adds the latest change. Example: the first
			// event goes from 0 to about 9.8, so the level jumps to 9.8, above 8, and only
			// shakeArmed keeps it from counting as a shake. At rest the level then shrinks 9.8,
			// 8.8, 7.9 toward 0.
			shakeLevel = shakeLevel * 0.9f + delta;
        
			if (Math.abs(shakeLevel) > 8 && shakeArmed) {

				// A shake swaps the shown bitmap and saves the new display mode, which
				// getShareImageFile and onResume read.
				if (AppSettings.getInstance(this.getApplicationContext()).getDisplayMode().equals("rendered")) {
					mainImageView.setImageBitmap(originalBitmap);
					AppSettings.getInstance(this.getApplicationContext()).setDisplayMode("original");
				} else {
					mainImageView.setImageBitmap(renderedBitmap);
					AppSettings.getInstance(this.getApplicationContext()).setDisplayMode("rendered");
				}

				// Clearing shakeArmed makes one shake flip the image once; a new ShakeRenderTask
				// is then started.
				shakeArmed = false;
				shakeRenderTask = new ShakeRenderTask(this);
				shakeRenderTask.start();

			}
		
		}

	}

}
