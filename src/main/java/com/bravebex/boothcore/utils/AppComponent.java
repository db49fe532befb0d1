package com.bravebex.boothcore.utils;

import android.content.Context;

import com.bravebex.boothcore.face.FaceSettings;

/**
 * What the screens share while the app runs: the face settings and the Facebook session.
 */
public final class AppComponent {

	private static AppComponent instance;

	private final FaceSettings faceSettings = new FaceSettings();
	private com.a.a.b facebookSession;

	public static synchronized AppComponent getInstance(Context context) {
		if (instance == null) {
			instance = new AppComponent();
		}
		return instance;
	}

	public FaceSettings faceSettings() {
		return faceSettings;
	}

	public com.a.a.b getFacebookSession() {
		return facebookSession;
	}

	public void setFacebookSession(com.a.a.b session) {
		facebookSession = session;
	}

}
