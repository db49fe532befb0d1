/*
 * Fills a full-screen view with the image that ImageLoadTask downloads for the current pending
 * row, read from TEMP_DIR under the row's first column plus .png. With no current row, or when
 * loading throws RenderException, the view stays empty. Back returns to mHomeActivity with the
 * screens above it cleared.
 */
package com.bravebex.boothcore.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravebex.app.activities.mHomeActivity;
import com.bravebex.boothcore.exceptions.RenderException;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.boothcore.utils.ShotDatabase;
import com.bravebex.render.StoragePaths;

/**
 * Shows the current pending row's image full screen. Back goes home as the result screen does.
 */
public class AdsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes a few lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);

		final ShotDatabase shotDatabase = new ShotDatabase(getApplicationContext());
		final Cursor shotCursor = shotDatabase.queryCurrent();

		if (shotCursor != null) {

			try {
				imageView.setImageBitmap(ImageFiles.loadBitmap(StoragePaths.TEMP_DIR + shotCursor.getString(0) + ".png", 0));
			} catch (RenderException e) {
			}
			// The cursor and the database are closed right after the one read, since the view
			// keeps only the bitmap.
			shotCursor.close();

		}
		shotDatabase.close();

	}

	@Override
	public void onBackPressed() {

		final Intent intent = new Intent(this, mHomeActivity.class);
		// CLEAR_TOP brings back the existing home screen and closes the screens above it, and
		// finish then closes this one as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

}
