/*
 * Reads and writes named keys in one private SharedPreferences file, whose name comes from
 * StoragePaths.getSettingsName(). Each getter supplies a default when its key is absent, and each
 * setter commits straight away. No instance keeps state of its own, so every instance reads the
 * same stored values.
 */
package com.bravebex.boothcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravebex.render.StoragePaths;

/**
 * The app's saved settings and counters, in the preferences named by StoragePaths.
 */
public final class AppSettings {

	private final SharedPreferences preferences;

	private AppSettings(Context context) {
		preferences = context.getSharedPreferences(StoragePaths.getSettingsName(), Context.MODE_PRIVATE);
	}

	public static AppSettings getInstance(Context context) {
		// Builds a new wrapper on every call. This stays cheap because the platform hands back the
		// same SharedPreferences object for a given name within the process.
		return new AppSettings(context);
	}

	/** The id that names the files of the shot the result screen shows. */
	public String getCurrentShotId() {
		// Null until a shot id has been stored.
		return preferences.getString("currentShotId", null);
	}

	public void setCurrentShotId(String id) {
		// commit() writes before returning, so a screen opened right after this call reads the new
		// id.
		preferences.edit().putString("currentShotId", id).commit();
	}

	/** "rendered" or "original". */
	public String getDisplayMode() {
		return preferences.getString("displayMode", "rendered");
	}

	public void setDisplayMode(String mode) {
		preferences.edit().putString("displayMode", mode).commit();
	}

	/** Counts the exits from the result screen. */
	public void incrementCounter() {
		// Adds one to the stored value, which starts from 0: the first call stores 1 and the
		// second stores 2.
		preferences.edit().putInt("counter", getCounter() + 1).commit();
	}

	public int getCounter() {
		return preferences.getInt("counter", 0);
	}

	public int getAdFrequency() {
		// Defaults to 3 when never stored; the result-screen tests write 0 under this key to turn
		// ads off.
		return preferences.getInt("adFrequency", 3);
	}

	public boolean isInterstitialEnabled() {
		return preferences.getBoolean("interstitialEnabled", true);
	}

	public boolean isBannerEnabled() {
		return preferences.getBoolean("bannerEnabled", false);
	}

	public void setShowInterstitial(boolean show) {
		// ResultScreensTest reads this key, showInterstitial, directly from the same preferences.
		preferences.edit().putBoolean("showInterstitial", show).commit();
	}

	public String getFacebookToken() {
		return preferences.getString("facebookToken", null);
	}

	public void setFacebookToken(String token) {
		preferences.edit().putString("facebookToken", token).commit();
	}

	public long getFacebookExpiration() {
		// Defaults to 0 when nothing is stored; the tests compare it with
		// System.currentTimeMillis().
		return preferences.getLong("facebookExpiration", 0);
	}

	public void setFacebookExpiration(long expiration) {
		preferences.edit().putLong("facebookExpiration", expiration).commit();
	}

	/** Counts one more event of that name. */
	public void addEvent(String name) {
		// Each name gets its own key with the prefix event_, counting up from 0: calling
		// addEvent("share") twice leaves event_share at 2.
		preferences.edit().putInt("event_" + name, preferences.getInt("event_" + name, 0) + 1).commit();
	}

}
