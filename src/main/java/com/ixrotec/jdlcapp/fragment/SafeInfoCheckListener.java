/*
 * Copies a checkbox's checked state into SafeInfoFragment.agreed, which that fragment reads before
 * allowing the next step.
 */
package com.ixrotec.jdlcapp.fragment;

import android.widget.CompoundButton;

class SafeInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SafeInfoFragment owner;

    SafeInfoCheckListener(SafeInfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        owner.agreed = checked;
    }
}
