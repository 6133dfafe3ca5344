/*
 * Row click listener that makes its position SelectPopupWindow's selected index and closes the
 * popup.
 */
package com.ixrotec.jdlcapp.views;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SelectPopupWindow.SelectAdapter adapter;
    final int position;

    ItemClickListener(SelectPopupWindow.SelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Set before dismiss, so a dismiss listener reading getSelectedIndex sees the tapped row.
        adapter.owner.setSelectedIndex(position);
        adapter.owner.dismiss();
    }
}
