/*
 * Draws a fixed 10-pixel ring in the largest square that fits at the top-left of the view: a full
 * background circle, then an orange arc that starts at twelve o'clock and sweeps progress /
 * maxProgress of 360 degrees. setProgress stores the value and posts a redraw. The two animate
 * methods also attach a rotation to a view the caller passes in; its angle comes from the step and
 * its duration from animStep.
 */
package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.ixrotec.jdlcapp.R;

/**
 * Custom controls loading animation rings
 */
public class CircleProgressBar extends View {

    private int maxProgress = 100;
    RectF progressRect = new RectF();
    Paint paint = new Paint();
    private int progress = 0;
    /**
     * Step count last passed to animateStep. createRotateAnimation turns it into the duration at
     * 20 ms per step, so while it is 0 the animation has zero duration.
     */
    private int animStep = 0;

    Resources resources = getResources();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Builds a one-shot rotation about the centre of the view it is attached to, shifted by 315
     * degrees. With maxProgress 100 and step 25 the end angle is 90, so it turns from 315 to 405
     * degrees, and fillAfter keeps that final angle once it ends.
     */
    private Animation createRotateAnimation(float fromDegrees, float toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees + 315, toDegrees + 315,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(animStep * 20);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int strokeWidth = 10;
        int side = Math.min(width, height);
        paint.setAntiAlias(true);
        paint.setColor(resources.getColor(R.color.layout_bg_color)); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度

        // Inset by half the stroke so the stroke stays inside the square. The side is the smaller
        // dimension: 200x150 with stroke 10 gives a rect from 5 to 145 on both axes.
        progressRect.left = strokeWidth / 2;
        progressRect.top = strokeWidth / 2;
        progressRect.right = side - strokeWidth / 2;
        progressRect.bottom = side - strokeWidth / 2;
        canvas.drawArc(progressRect, 270, 360, false, paint); // 画背景圆环


        paint.setColor(resources.getColor(R.color.text_color_orange)); // 设置圆环的颜色
        // Multiplying by 360f first keeps the division in floating point, so progress 1 of 3 gives
        // 120 degrees rather than 0. Progress 25 of 100 gives a 90-degree clockwise sweep from the
        // top.
        canvas.drawArc(progressRect, 270, 360f * progress / maxProgress, false, paint); // 根据进度画圆弧


    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Negative values throw. Values above maxProgress are clamped to it. In both accepted cases a
     * redraw is posted, which may be requested from any thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > maxProgress) {
            this.progress = maxProgress;
            postInvalidate();
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * Sets progress directly, without the clamping done by setProgress. It attaches the rotation
     * to v, not to this view, and the duration uses animStep as last set by animateStep.
     */
    public void animateProgress(int step, View v) {
        this.progress = step;
        v.setAnimation(createRotateAnimation(0, (int) (360f / maxProgress * step)));
        postInvalidate();
    }

    /**
     * Stores step as the duration basis before building the animation, so the rotation lasts step
     * * 20 ms. It leaves progress unchanged.
     */
    public void animateStep(int step, View v) {
        this.animStep = step;
        v.setAnimation(createRotateAnimation(0, (int) (360f / maxProgress * step)));
        invalidate() ;
    }

}
