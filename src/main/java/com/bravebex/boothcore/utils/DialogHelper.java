package com.bravebex.boothcore.utils;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogHelper {

	/**
	 * An alert with the message and an OK button. The caller shows it.
	 */
	public static AlertDialog createAlert(Activity activity, String message) {
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

}
