/*
 * Dialog button handler that sends an ACTION_VIEW intent for the market: URI of
 * com.twitter.android, opening its store listing in whichever app handles that scheme.
 */
package com.bravebex.boothcore.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the Twitter app's store page.
 */
final class TwitterDownloadListener implements DialogInterface.OnClickListener {

	final ResultActivity activity;

	TwitterDownloadListener(ResultActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android")));

	}

}
