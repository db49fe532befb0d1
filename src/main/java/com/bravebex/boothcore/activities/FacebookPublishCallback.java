/*
 * Called when sign-in finishes. It stores the token and its expiry in AppSettings, publishes the
 * activity's facebookSession through AppComponent, and opens mFacebookShareActivity, which posts
 * through that session.
 */
package com.bravebex.boothcore.activities;

import android.content.Intent;

import com.bravebex.app.activities.mFacebookShareActivity;
import com.bravebex.boothcore.utils.AppComponent;
import com.bravebex.boothcore.utils.AppSettings;

/**
 * Told when the Facebook sign-in ends: keeps the token, hands the session on and opens the share
 * screen.
 */
final class FacebookPublishCallback implements com.a.a.c {

	final ResultActivity activity;

	FacebookPublishCallback(ResultActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void a(String token, long expires) {

		AppSettings.getInstance(this.activity.getApplicationContext()).setFacebookToken(token);
		AppSettings.getInstance(this.activity.getApplicationContext()).setFacebookExpiration(expires);

		// Must come before the share screen starts, because that screen takes the session from
		// AppComponent when the user posts.
		AppComponent.getInstance(this.activity.getApplicationContext()).setFacebookSession(this.activity.facebookSession);

		this.activity.startActivity(new Intent(this.activity, mFacebookShareActivity.class));

		this.activity.suppressShake = false;

	}

}
