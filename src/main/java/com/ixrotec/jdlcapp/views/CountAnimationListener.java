/*
 * Animator listener tied to one CountTextView and one target amount: only the end callback acts,
 * setting the view's text to targetValue formatted by UiUtils.formatMoney, while start, cancel and
 * repeat do nothing.
 */
package com.ixrotec.jdlcapp.views;

import android.animation.Animator;

import com.ixrotec.jdlcapp.util.UiUtils;

class CountAnimationListener implements android.animation.Animator.AnimatorListener {
    final CountTextView countView;
    final double targetValue;

    CountAnimationListener(CountTextView countView, double targetValue) {
        this.countView = countView;
        this.targetValue = targetValue;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        countView.setText(UiUtils.formatMoney(targetValue));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
