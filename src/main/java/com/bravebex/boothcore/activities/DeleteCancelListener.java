package com.bravebex.boothcore.activities;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves everything as it was.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {

	final ResultActivity activity;

	DeleteCancelListener(ResultActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.cancel();

	}

}
