/*
 * On click, sends the owning MoreFragment's logout request to LOGOUT_URL with no parameters,
 * through the owner's logoutTask.
 */
package com.ixrotec.jdlcapp.fragment;

import android.view.View;

import com.ixrotec.jdlcapp.ApiConstants;

class SubmitClickListener implements View.OnClickListener {
    final MoreFragment owner;

    SubmitClickListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.logoutTask.sendGet(ApiConstants.LOGOUT_URL, null);
    }
}
