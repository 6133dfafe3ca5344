/*
 * Interpolator easing quickly, then slowly, toward 1.
 */
package com.ixrotec.jdlcapp.views;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out curve.
 */
final class QuintEaseOutInterpolator implements Interpolator {
    /**
     * (t-1)^5+1, so 0.5 maps to 0.96875.
     */
    public float getInterpolation(float t) {
        t -= 1;
        return t * (t * t * t * t) + 1;
    }
}
