/*
 * Clickable text span that forwards each click to the listener given at construction, and does
 * nothing when that listener is null.
 */
package com.ixrotec.jdlcapp.widget;

import android.text.style.ClickableSpan;
import android.view.View;

public class ListenerSpan extends ClickableSpan implements View.OnClickListener {
    private View.OnClickListener listener;

    public ListenerSpan(final View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
