/*
 * Horizontal determinate progress bar whose fill is a child view resized to the progress fraction
 * of the bar's width. setAttributes builds the fill, reads min, max and progress from XML, and
 * posts ProgressLayoutUpdater to give the fill the bar's height later on the UI thread.
 * setProgress defers while the bar has no width by storing pendingProgress, which the next onDraw
 * applies. setBackgroundColor tints the fill and gives the bar itself the same color at alpha 128.
 */
package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrotec.jdlcapp.R;

public class ProgressBarDeterminate extends CustomView {
    private int max = 100;
    private int min = 0;
    private int progress = 0;
    protected View progressFill;
    /**
     * -1 means nothing is deferred; any other value waits for a non-zero width.
     */
    private int pendingProgress = -1;

    public ProgressBarDeterminate(Context context, AttributeSet attr) {
        super(context, attr);
        setAttributes(attr);
    }

    @Override protected void initDefaults() {
        height = 40;
        strokeWidth = 3;
        color = Color.parseColor("#1E88E5");
    }

    @Override protected void setAttributes(AttributeSet attr) {
        progressFill = new View(getContext());
        // A 1x1 placeholder; setProgress and ProgressLayoutUpdater later set the real width and
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
        progressFill.setLayoutParams(params);

        // Skipped in layout preview, where setBackgroundColor likewise skips tinting the fill.
        if (!isInEditMode())
            progressFill.setBackgroundResource(R.drawable.background_progress);

        addView(progressFill);

        super.setAttributes(attr);

        min      = attr.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "min", 0);
        max      = attr.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max", 100);
        progress = attr.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "progress", min);

        post(new ProgressLayoutUpdater(this));
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pendingProgress != -1) setProgress(pendingProgress);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMin() {
        return min;
    }

    public void setProgress(final int progress) {
        this.progress = progress;

        if (getWidth() == 0) {
            pendingProgress = progress;
            return;
        }

        int effectiveProgress = progress;
        if (effectiveProgress > max) effectiveProgress = max;
        if (effectiveProgress < min) effectiveProgress = min;

        // With min 0, max 100, progress 30 and a width of 400 px this gives 0.3 * 400 = 120 px;
        // 150 is clamped to 100 first and fills all 400. Needs max above min.
        int width = (int) (((double) (effectiveProgress - min) / (max - min)) * getWidth());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressFill.getLayoutParams();
        params.width = width;
        params.height = getHeight();
        progressFill.setLayoutParams(params);
        pendingProgress = -1;
    }

    public int getProgress() {
        return progress;
    }

    @Override public void setBackgroundColor(int color) {
        this.color = color;
        if (!isInEditMode()) {
            if (isEnabled()) enabledColor = this.color;

            // Requires background_progress to be a layer list whose shape_bacground layer is a
            // GradientDrawable, otherwise the casts fail.
            GradientDrawable progressGradientDrawable = (GradientDrawable)((LayerDrawable) progressFill.getBackground()).findDrawableByLayerId(R.id.shape_bacground);
            progressGradientDrawable.setColor(color);
        }

        super.setBackgroundColor(withAlpha(128));
    }

    /**
     * Keeps the RGB of color and swaps in the given alpha: 0xFF1E88E5 with 128 becomes 0x801E88E5.
     */
    @Override protected int withAlpha(int alpha) {
        return Color.argb(
                alpha,
                color >> 16 & 0xff,
                color >> 8  & 0xff,
                color       & 0xff);
    }
}
