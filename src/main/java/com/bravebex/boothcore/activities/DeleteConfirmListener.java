/*
 * Deletes the _r, _o and _s JPEG files of the current shot from both FILES_DIR and THUMBS_DIR, six
 * paths in all, then leaves through the activity's onBackPressed.
 */
package com.bravebex.boothcore.activities;

import android.content.DialogInterface;

import com.bravebex.boothcore.utils.AppSettings;
import com.bravebex.render.StoragePaths;

import java.io.File;

/**
 * Deletes the current shot's files, then leaves the screen as Back does.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final ResultActivity activity;

	DeleteConfirmListener(ResultActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		final String id = AppSettings.getInstance(this.activity.getApplicationContext()).getCurrentShotId();

		for (String name : new String[] {id + "_r.jpg", id + "_o.jpg", id + "_s.jpg"}) {
			// File.delete just returns false for a missing file, so a shot that lacks some of
			// these files is still handled.
			new File(StoragePaths.FILES_DIR + name).delete();
			new File(StoragePaths.THUMBS_DIR + name).delete();
		}

		this.activity.onBackPressed();

	}

}
