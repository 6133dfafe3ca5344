/*
 * Builds a title bar from the topbar styleable: a centred title text with an image button at each
 * edge. The three-argument constructor reads the text, size and colour and both buttons' image and
 * background drawables, recycles the TypedArray, then calls initViews. initViews creates the three
 * children and adds them with RelativeLayout rules. Getters expose the children so callers can
 * attach click handlers or change the title after construction.
 */
package com.ixrotec.jdlcapp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;

/**
 * 自定义标题栏
 */
public class ImageButtonTitle extends RelativeLayout {

    /**
     * 标题内容,颜色，大小
     */
    private String titleText;
    private int textColor;
    private float textSize;
    private static final int DEFAULT_TEXT_SIZE = 18;

    /**
     * 左按钮图片,背景图片
     */
    private Drawable leftImage, leftBackground;
    /**
     * 右按钮图片，背景图片
     */
    private Drawable rightImage, rightBackground;


    /**
     * 组件
     */
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;

    /**
     * Chains through the two-argument constructor to the three-argument one, so attribute reading
     * and child creation happen for every instance.
     */
    public ImageButtonTitle(Context context) {
        this(context, null);
    }

    public ImageButtonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageButtonTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every value is copied into a field before recycle, because the TypedArray must not be
        // used once it is returned. initViews runs afterwards and only reads the copied fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.topbar);

        titleText = typedArray.getString(R.styleable.topbar_title);
        // In pixels; falls back to 18sp when the attribute is missing.
        textSize = typedArray.getDimension(R.styleable.topbar_titleTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
        // A missing colour gives opaque black.
        textColor = typedArray.getColor(R.styleable.topbar_titleTextColor, Color.BLACK);

        // A missing drawable comes back null and is passed on as it is, so that button is still
        // added but shows no image or background of its own.
        leftBackground = typedArray.getDrawable(R.styleable.topbar_leftBackground);
        rightBackground = typedArray.getDrawable(R.styleable.topbar_rightBackground);

        leftImage = typedArray.getDrawable(R.styleable.topbar_leftImage);
        rightImage = typedArray.getDrawable(R.styleable.topbar_rightImage);

        typedArray.recycle();

        initViews(context);
    }

    /**
     * Children are added in order left button, right button, title. Because the title is added
     * last, it draws on top where it overlaps a button.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews(Context context) {

        /**
         * 获得View
         */
        leftButton = new ImageButton(context);
        rightButton = new ImageButton(context);
        titleView = new TextView(context);

        /**
         * 左按钮
         */
        leftButton.setBackgroundDrawable(leftBackground);
        leftButton.setImageDrawable(leftImage);
        LayoutParams leftParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_LEFT fixes the horizontal position, so the CENTER_IN_PARENT rule added next
        // only centres the button vertically.
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
        leftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins are raw pixels, not scaled by density, so 20 is a smaller inset on denser
        // screens.
        leftParams.leftMargin = 20;
        addView(leftButton, leftParams);

        /**
         * 右按钮
         */
        rightButton.setBackgroundDrawable(rightBackground);
        rightButton.setImageDrawable(rightImage);
        LayoutParams rightParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        rightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightParams.rightMargin = 20;
        addView(rightButton, rightParams);

        /**
         * 标题
         */
        titleView.setText(titleText);
        // PX units are needed because getDimension already returned pixels. Passing the value as
        // sp would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setTextColor(textColor);
        LayoutParams textParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView, textParams);

    }

    public ImageButton getLeftButton() {
        return leftButton;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageButton getRightButton() {
        return rightButton;
    }

    /**
     * Keeps the field and the visible text in step. titleView exists from construction onward, so
     * this can be called as soon as the view is built.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleView.setText(titleText);
    }
}
