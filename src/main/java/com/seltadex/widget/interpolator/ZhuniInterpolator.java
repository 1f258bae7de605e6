/*
 * Eases toward 1 by overshooting and swinging back with shrinking amplitude.
 */
package com.seltadex.widget.interpolator;

import android.view.animation.Interpolator;

/**
 * 阻尼插值器：快速越过终点后来回衰减摆动，最终停在终点
 */
public class ZhuniInterpolator implements Interpolator {

	/** 衰减系数，越大停得越快 */
	private static final double DAMPING = 6.0;
	/** 摆动次数（半周期数） */
	private static final double OSCILLATIONS = 2.5;

	@Override
	public float getInterpolation(float input) {
		if (input >= 1f) {
			return 1f;
		}
		// At input 0.4 the cosine is -1 and exp(-2.4) is about 0.091, giving about 1.091, the
		// first overshoot.
		return (float) (1 - Math.exp(-DAMPING * input) * Math.cos(OSCILLATIONS * Math.PI * input));
	}
}
