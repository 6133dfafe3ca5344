/*
 * URLSpan that keeps the link styling but draws no underline.
 */
package com.ixrotec.jdlcapp.views;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderLine extends URLSpan {
    public URLSpanNoUnderLine(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, which turns the underline on, so this setting wins.
        ds.setUnderlineText(false);
    }
}
