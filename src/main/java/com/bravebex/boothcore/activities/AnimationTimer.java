/*
 * Waits three seconds after it is started, then starts the shaking animation on the shake hint and
 * slides both menus in. It writes straight into ResultActivity's fields, so the activity's views
 * and the two slide animations must be set before the timer finishes. When it finishes, the menu
 * is marked closed and shaking is turned on.
 */
package com.bravebex.boothcore.activities;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bravebex.render.ResourceLookup;

/**
 * Counts down while the picture shows alone, then brings in both menus and the shake hint.
 */
final class AnimationTimer extends CountDownTimer {

	final ResultActivity activity;

	AnimationTimer(ResultActivity activity) {

		// Runs 3000 ms in all and ticks every 1000 ms. The ticks do nothing, so only onFinish has
		// any effect.
		super(3000, 1000);
		this.activity = activity;

	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {

		// Overwrites whatever menuAnimation held before.
		this.activity.menuAnimation = AnimationUtils.loadAnimation(this.activity, ResourceLookup.getAnimId("shaking"));
		this.activity.shakeImageView.setVisibility(View.VISIBLE);
		this.activity.shakeImageView.startAnimation(this.activity.menuAnimation);

		this.activity.topMenu.setVisibility(View.VISIBLE);
		this.activity.bottomMenu.setVisibility(View.VISIBLE);
		this.activity.topMenu.startAnimation(this.activity.topSlideDown);
		this.activity.bottomMenu.startAnimation(this.activity.bottomSlideUp);

		this.activity.menuOpen = false;
		this.activity.shakeEnabled = true;

	}

}
