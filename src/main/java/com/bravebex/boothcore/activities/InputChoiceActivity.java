package com.bravebex.boothcore.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravebex.app.activities.mComputeActivity;
import com.bravebex.boothcore.exceptions.StorageException;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.DialogHelper;
import com.bravebex.boothcore.utils.ImageFiles;
import com.bravebex.render.ResourceLookup;
import com.bravebex.render.StoragePaths;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a picture with the camera or pick one. A picked image is saved as the start
 * picture, the face markers are placed on it and the compute screen opens. The app's subclass
 * gives the placing rules through the four hooks.
 */
public abstract class InputChoiceActivity extends Activity implements View.OnClickListener {

	private static final int PICK_IMAGE_REQUEST = 1;

	private Button cameraButton;
	private Button chooseButton;

	/** The left edge that centers an item of pAuthorizedWidth on pWidth. */
	protected abstract int computeCenteredX(float pWidth, int pAuthorizedWidth);

	/** The left edge that centers an item of pOffsetWidth under one of pAuthorizedWidth starting at pWidth. */
	protected abstract int computeCenteredXWithOffset(float pWidth, int pAuthorizedWidth, int pOffsetWidth);

	/** The gap between two items, from a spacing unit. */
	protected abstract int computeSpacing(int pSpacing);

	/** An item's width, from a sixteenth of the display width. */
	protected abstract int computeItemSpan(int pUnitWidth);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(ResourceLookup.getLayoutId("input_choice_activity"));

		this.cameraButton = (Button) this.findViewById(ResourceLookup.getViewId("cameraButton"));
		this.chooseButton = (Button) this.findViewById(ResourceLookup.getViewId("chooseButton"));

		final int displayWidth 	= this.getWindowManager().getDefaultDisplay().getWidth();
		final int unit 			= displayWidth / 16;
		final int itemWidth 	= this.computeItemSpan(unit);
		final int cameraLeft 	= this.computeCenteredX(displayWidth / 2f, itemWidth);

		final LinearLayout.LayoutParams cameraParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		cameraParams.leftMargin = cameraLeft;
		this.cameraButton.setLayoutParams(cameraParams);

		final LinearLayout.LayoutParams chooseParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		chooseParams.leftMargin = this.computeCenteredXWithOffset(cameraLeft, itemWidth, itemWidth);
		chooseParams.topMargin 	= this.computeSpacing(unit / 2);
		this.chooseButton.setLayoutParams(chooseParams);

		this.cameraButton.setOnClickListener(this);
		this.chooseButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		if (view == this.cameraButton) {

			this.startActivity(new Intent(this, CameraActivity.class));

		} else if (view == this.chooseButton) {

			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			this.startActivityForResult(intent, PICK_IMAGE_REQUEST);

		}

	}

	/**
	 * Only a picked image does anything. A cancelled pick leaves the screen as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}

		Bitmap bitmap = null;

		try (InputStream in = this.getContentResolver().openInputStream(data.getData())) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
		}

		if (bitmap == null) {
			this.showAlert("error_read_sd_card");
			return;
		}

		try {

			// The .nomedia file keeps the media scanner out of the temp directory.
			ImageFiles.prepareDirectory(StoragePaths.TEMP_DIR);
			ImageFiles.saveBitmap(bitmap, StoragePaths.TEMP_DIR, StoragePaths.getStartImageName(), Bitmap.CompressFormat.PNG, 100);

		} catch (IOException | StorageException e) {

			this.showAlert("error_write_sd_card");
			return;

		}

		final Display display = this.getWindowManager().getDefaultDisplay();
		AppComponent.getInstance(this).faceSettings().placeMarkers(display.getWidth(), display.getHeight());
		this.startActivity(new Intent(this, mComputeActivity.class));

	}

	private void showAlert(String messageName) {

		DialogHelper.createAlert(this, this.getString(ResourceLookup.getStringId(messageName))).show();

	}

}
