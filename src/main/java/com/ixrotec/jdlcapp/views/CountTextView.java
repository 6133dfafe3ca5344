/*
 * Animates the displayed amount from 0 up to a target over 1.5 seconds, easing in and out.
 * ObjectAnimator calls setNumber on each frame through the "number" property, which stores the
 * value and shows it formatted as money. NumberEvaluator interpolates the values as doubles, and a
 * listener built from this view and the target is attached before start.
 */
package com.ixrotec.jdlcapp.views;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.ixrotec.jdlcapp.util.UiUtils;

/**
 * dynamic counting amount is displayed
 */

public class CountTextView extends TextView {
    private final static int ANIMATION_DURATION = 1500;
    private double number;

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateNumber(double goalNumber) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(this, "number", new NumberEvaluator(),
                Integer.valueOf(0), goalNumber);

        objectAnimator.setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        objectAnimator.addListener(new CountAnimationListener(this, goalNumber));
        objectAnimator.start();
    }


    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
        setText(UiUtils.formatMoney(number));
    }

    /**
     * Linear interpolation: from 0 to 200 at fraction 0.25 it returns 50.0. Casting both ends to
     * Number lets the Integer start and the Double end be mixed.
     */
    class NumberEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            double startNumber = ((Number) startValue).doubleValue();
            return startNumber + (fraction * (((Number) endValue).doubleValue() - startNumber));
        }
    }

}
