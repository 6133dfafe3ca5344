/*
 * Applies a filter picked in a SelectPopupWindow once that popup closes. It writes the picked
 * index into the fragment's typeId or timeId, turns a time index into start and end dates, and
 * sets the anchor box's label. It then resets paging and requests page 1, so onSuccess replaces
 * the list.
 */
package com.ixrotec.jdlcapp.fragment;

import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.ixrotec.jdlcapp.util.DateUtil;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.views.SelectPopupWindow;

import java.util.Date;

class FilterDismissListener implements PopupWindow.OnDismissListener {
    final BalanceFragment fragment;
    final SelectPopupWindow popup;
    final int filterKind;
    final CompoundButton anchor;
    final String[] options;

    FilterDismissListener(BalanceFragment fragment, SelectPopupWindow popup, int filterKind, CompoundButton anchor, String[] options) {
        this.fragment = fragment;
        this.popup = popup;
        this.filterKind = filterKind;
        this.anchor = anchor;
        this.options = options;
    }

    @Override
    public void onDismiss() {
        int position = popup.getSelectedIndex();
        if (filterKind == 0) {
            fragment.typeId = String.valueOf(position);
        } else {
            fragment.timeId = String.valueOf(position);
            // Index 0 clears the range. Indices 1 to 4 run from six days, one month, three months
            // or six months before now up to today, and any other index, 5 included, covers twelve
            // months.
            if (fragment.timeId.equals("0")) {
                fragment.startTime = "";
                fragment.endTime = "";
            } else if (fragment.timeId.equals("1")) {
                fragment.startTime =
                        DateUtil.sixDaysBefore(new Date());
                fragment.endTime = DateUtil.today();
            } else if (fragment.timeId.equals("2")) {
                fragment.startTime =
                        DateUtil.oneMonthBefore(new Date());
                fragment.endTime = DateUtil.today();
            } else if (fragment.timeId.equals("3")) {
                fragment.startTime =
                        DateUtil.threeMonthsBefore(new Date());
                fragment.endTime = DateUtil.today();
            } else if (fragment.timeId.equals("4")) {
                fragment.startTime =
                        DateUtil.sixMonthsBefore(new Date());
                fragment.endTime = DateUtil.today();
            } else {
                fragment.startTime =
                        DateUtil
                                .twelveMonthsBefore(new Date());
                fragment.endTime = DateUtil.today();
            }
            Logger.debug(BalanceFragment.TAG, "startTime " + fragment.startTime + "   endTime " + fragment.endTime);
        }
        // Index 11 is the blank last type entry, so the label returns to the first option and
        // typeId to "0"; any other index labels the box with its own option text.
        if (position == 11) {
            anchor.setText("全部类型");
            fragment.typeId = "0";
        } else
            anchor.setText(options[position]);
        // Reset paging so onSuccess replaces the list with page 1.
        fragment.refreshing = true;
        fragment.page = 1;
        fragment.totalPages = 0;
        fragment.loadingMore = false;
        fragment.requestList(fragment.typeId, fragment.page, fragment.startTime, fragment.endTime);
    }
}
