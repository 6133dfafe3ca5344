/*
 * Closes the owning MoreFragment's logout dialog on click, reading the dialog from the owner at
 * that moment.
 */
package com.ixrotec.jdlcapp.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MoreFragment owner;

    DismissClickListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.logoutDialog.dismiss();
    }
}
