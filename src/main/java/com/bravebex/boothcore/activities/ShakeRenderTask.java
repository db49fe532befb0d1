package com.bravebex.boothcore.activities;

import android.os.CountDownTimer;

/**
 * Arms the shake after a short wait, so that one shake switches the picture only once.
 */
final class ShakeRenderTask extends CountDownTimer {

	final ResultActivity activity;

	ShakeRenderTask(ResultActivity activity) {

		super(1000, 1000);
		this.activity = activity;

	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {

		this.activity.shakeArmed = true;

	}

}
