/*
 * Draws a ring in the top-left square of the view: a full background circle in bgColor, then a
 * round-capped arc in progressColor. The arc sweeps progress / maxProgress of 360 degrees
 * clockwise from the top. When the view is built from XML, the colours and stroke width come from
 * the LinCircleProgressBar styleable. A target percent is stored first by setPercent or
 * setPercentByRatio. applyPercent then shows it at once, or startAnimation hands it to a
 * ProgressCountdown posted 20 ms later; cancelAnimation stops that task and jumps to the target.
 * The setters return this so calls can be chained.
 */
package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.countdown.ProgressCountdown;
import com.ixrotec.jdlcapp.util.Logger;

public class LinCircleProgressBar extends View {


    private static final String TAG = "LinCircleProgressBar";
    private float maxProgress = 100;
    private float progress;
    RectF arcRect = new RectF();
    Paint paint = new Paint();
    ProgressCountdown progressTask;

    int bgColor = R.color.white_bg_divider_color;
    int progressColor;
    float strokeWidth = 10;

    float percent;

    /**
     * No attributes are read here, so progressColor stays 0, which is fully transparent, and the
     * stroke width stays 10.
     */
    public LinCircleProgressBar(Context context) {
        super(context);

    }

    public LinCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinCircleProgressBar);
        bgColor = typedArray.getColor(R.styleable.LinCircleProgressBar_bgColor, R.color.white_bg_divider_color);
        progressColor = typedArray.getColor(R.styleable.LinCircleProgressBar_progressColor, 0);
        // Dimension attributes come back in pixels. When the attribute is absent, the fallback 10
        // is also used as pixels, not dp.
        strokeWidth = typedArray.getDimension(R.styleable.LinCircleProgressBar_strokeWidth, 10);
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        float barWidth = strokeWidth;
        int side = Math.min(width, height);
        paint.setAntiAlias(true);
        paint.setColor(bgColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(barWidth); // 设置圆环的宽度

        // draw background arc
        arcRect.left = barWidth / 2;
        arcRect.top = barWidth / 2;
        arcRect.right = side - barWidth / 2;
        arcRect.bottom = side - barWidth / 2;
        canvas.drawArc(arcRect, 270, 360, false, paint);

        //draw progress arc
        paint.setColor(progressColor); // 设置圆环的颜色
        // A round cap extends each end of the arc by half the stroke width, so even a very small
        // progress shows as a dot.
        paint.setStrokeCap(Paint.Cap.ROUND);
        // With maxProgress 100 the progress acts as a percentage: 37.5 gives a 135-degree sweep.
        canvas.drawArc(arcRect, 270, progress * 360 / maxProgress, false, paint);

    }

    /**
     * Throws below 0 and clamps above 100, then invalidates. invalidate has to be called on the UI
     * thread, unlike postInvalidate.
     */
    public LinCircleProgressBar setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > maxProgress) {
            this.progress = maxProgress;
            this.invalidate();
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            this.invalidate();
        }
        return this;
    }

    /**
     * Takes effect at the next draw, since this setter does not invalidate.
     */
    public LinCircleProgressBar setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * Clamps into the range 0 to 100: -5 becomes 0 and 120 becomes 100. It only stores the target,
     * which applyPercent or startAnimation then uses.
     */
    public LinCircleProgressBar setPercent(float percent) {
        if (percent <= 0) {
            percent = 0;
        }
        this.percent = percent > 100 ? 100 : percent;
        return this;
    }

    /**
     * Truncates to two decimals: 1 of 3 gives (int) 3333.33 = 3333, then 33.33. A numerator above
     * the denominator gives 100. A denominator of 0 or less only logs and leaves percent
     * unchanged.
     */
    public LinCircleProgressBar setPercentByRatio(float numerator, float denominator) { // 根据除数和被除数设置百分比
        if (denominator <= 0) {
            Logger.info(TAG, "输入的被除数小于等于0");
        } else {
            if (numerator <= 0) {
                this.percent = 0;
            } else {
                // keep two decimal places
                this.percent = numerator > denominator ? 100 :
                        ((int) (numerator / denominator * 10000)) / 100.0f;
            }

        }
        return this;
    }

    /**
     * A percent of exactly 0 skips the update, leaving the current progress as it is.
     */
    public void applyPercent() {
        if (percent != 0.0f) {
            setProgress(percent);
        }
    }

    /**
     * The countdown receives the context, this view and the target percent. It is posted 20 ms
     * later on a Handler bound to the calling thread's looper and kept in progressTask so
     * cancelAnimation can stop it.
     */
    public void startAnimation() {
        if (percent != 0.0f) {
            progressTask = new ProgressCountdown(getContext(), this, percent);
            new Handler().postDelayed(progressTask, 20L);
        }
    }


    /**
     * Does nothing if startAnimation never created a task. Otherwise it stops the task and jumps
     * straight to the target percent when one is set.
     */
    public void cancelAnimation() {
        if (progressTask != null) {
            progressTask.cancel();
            if (percent != 0.0f) {
                setProgress(percent);
            }
        }
    }
}
