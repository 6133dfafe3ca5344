package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of ProgressBarDeterminate. The constructor sets the defaults through initDefaults; the
 * subclass calls setAttributes itself after construction.
 */
public abstract class CustomView extends RelativeLayout {

    protected int color;
    protected int enabledColor;
    protected int height;
    protected int strokeWidth;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    // 设置color、height等默认值
    protected abstract void initDefaults();

    // 最小高度取height，颜色取color
    protected void setAttributes(AttributeSet attrs) {
        setMinimumHeight(height);
        setBackgroundColor(color);
    }

    // color换成指定的透明度
    protected abstract int withAlpha(int alpha);
}
