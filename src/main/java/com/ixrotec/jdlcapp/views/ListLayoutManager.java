/*
 * Passes only a Context to LinearLayoutManager, so its default vertical orientation and unreversed
 * item order apply unchanged.
 */
package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 竖直列表的LayoutManager
 */
public class ListLayoutManager extends LinearLayoutManager {

    public ListLayoutManager(Context context) {
        super(context);
    }
}
