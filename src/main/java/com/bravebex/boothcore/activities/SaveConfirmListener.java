/*
 * Copies the shot now shown from FILES_DIR into ROOT_DIR under the same name. It picks _r.jpg in
 * "rendered" display mode and _o.jpg otherwise, and shows the write-error alert on an IOException.
 */
package com.bravebex.boothcore.activities;

import android.content.DialogInterface;

import com.bravebex.boothcore.utils.AppSettings;
import com.bravebex.boothcore.utils.DialogHelper;
import com.bravebex.render.ResourceLookup;
import com.bravebex.render.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the picture now shown into ROOT_DIR.
 */
final class SaveConfirmListener implements DialogInterface.OnClickListener {

	final ResultActivity activity;

	SaveConfirmListener(ResultActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		final AppSettings settings = AppSettings.getInstance(this.activity.getApplicationContext());
		final String name = settings.getCurrentShotId() + (settings.getDisplayMode().equals("rendered") ? "_r.jpg" : "_o.jpg");

		try {

			// mkdirs creates ROOT_DIR and any missing parents and does nothing when it already
			// exists, so the copy has a target folder.
			new File(StoragePaths.ROOT_DIR).mkdirs();
			// REPLACE_EXISTING lets a second save of the same shot overwrite the earlier copy
			// instead of throwing.
			Files.copy(new File(StoragePaths.FILES_DIR + name).toPath(), new File(StoragePaths.ROOT_DIR + name).toPath(), StandardCopyOption.REPLACE_EXISTING);

		} catch (IOException e) {
			DialogHelper
					.createAlert(this.activity, this.activity.getString(ResourceLookup.getStringId("error_write_sd_card")))
					.show();
		}

	}

}
