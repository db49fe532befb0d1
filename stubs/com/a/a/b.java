package com.a.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Facebook session of a sign-in service, which can't be had here. It keeps a
 * token and its expiry, signs in at once without any network, and posts nowhere.
 */
public class b {

	private final String appId;
	private String token;
	private long expires;

	public b(String appId) {
		this.appId = appId;
	}

	/** Hands on the result of the sign-in screen; this stand-in opens none. */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** Sets the access token. */
	public void b(String token) {
		this.token = token;
	}

	/** Sets the expiry, in milliseconds since the epoch. */
	public void a(long expires) {
		this.expires = expires;
	}

	/** Whether the session holds a token that has not expired. */
	public boolean a() {
		return token != null && System.currentTimeMillis() < expires;
	}

	/** Signs in at once with a new token valid for 60 days, and tells the listener. */
	public void a(Activity activity, String[] permissions, c listener) {
		token = UUID.randomUUID().toString();
		expires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;
		listener.a(token, expires);
	}

	/** Posts the photo with the message on the signed-in account; here it only logs. */
	public void a(Bitmap photo, String message) {
		Log.d("FacebookStandIn", "post for app " + appId + ": " + photo.getWidth() + "x" + photo.getHeight() + " \"" + message + "\"");
	}

}
