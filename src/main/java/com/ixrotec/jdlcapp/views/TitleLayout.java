/*
 * Title bar built in code: a left button, a centred title and a right button inside a
 * RelativeLayout. The three-argument constructor, which the others call, reads text, size, color
 * and background for each part from the topbar styleable, with fallbacks, and then initViews
 * creates and places the children from those fields. Of the stored fields, only title is pushed to
 * its view again later, by setTitleText; the getters hand out the child views themselves.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;

/**
 * 自定义的title布局
 */
public class TitleLayout extends RelativeLayout {
    /**
     * Fallback sizes in sp, turned into pixels for getDimension when leftTextSize or rightTextSize
     * is missing from XML.
     */
    private static final int DEFAULT_LEFT_TEXT_SIZE = 15;
    private static final int DEFAULT_RIGHT_TEXT_SIZE = 15;

    private Button leftButton;

    private Button rightButton;

    private TextView titleTextView;

    private String title;

    /**
     * The size, color, text and background fields are read once in the constructor and applied
     * once by initViews; changing them later reaches no view.
     */
    private float titleSize;

    private int titleColor;

    private Drawable leftBackground;

    private String leftText;

    private float leftTextSize;

    private int leftTextColor;

    private Drawable rightBackground;

    private String rightText;

    private float rightTextSize;

    private int rightTextColor;

    /**
     * With null attrs every topbar attribute takes its fallback.
     */
    public TitleLayout(Context context) {
        this(context,null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /**获取自定义属性和默认值*/
        TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.topbar);

        // getString yields null for an absent attribute, which leaves the title view without text.
        title = ta.getString(R.styleable.topbar_titleText);

        // getDimension returns pixels, and the fallback converts 18 sp with the display metrics,
        // giving 36 px when the scaled density is 2.
        titleSize = ta.getDimension(R.styleable.topbar_titleTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));

        titleColor = ta.getColor(R.styleable.topbar_titleTextColor, Color.BLACK);
        leftText = ta.getString(R.styleable.topbar_leftText);

        leftTextSize = ta.getDimension(R.styleable.topbar_leftTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_LEFT_TEXT_SIZE, getResources().getDisplayMetrics()));

        leftTextColor = ta.getColor(R.styleable.topbar_leftTextColor, Color.BLACK);

        // Null when absent, and setBackgroundDrawable(null) then leaves the left button without a
        // background.
        leftBackground = ta
                    .getDrawable(R.styleable.topbar_leftBackground);

        rightText = ta.getString(R.styleable.topbar_rightText);

        rightTextSize = ta.getDimension(R.styleable.topbar_rightTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_RIGHT_TEXT_SIZE, getResources().getDisplayMetrics()));

        rightTextColor = ta.getColor(R.styleable.topbar_rightTextColor, Color.BLACK);

        rightBackground = ta.getDrawable(R.styleable.topbar_rightBackground);

        // Recycled only after every read, because a recycled TypedArray must not be used;
        // initViews then works from the copied fields.
        ta.recycle();

        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews(Context context) {
        leftButton = new Button(context);
        rightButton = new Button(context);
        titleTextView = new TextView(context);

        leftButton.setText(leftText);
        // COMPLEX_UNIT_PX because getDimension has already converted to pixels; plain setTextSize
        // would read the value as sp and scale it again.
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftButton.setTextColor(leftTextColor);
        leftButton.setBackgroundDrawable(leftBackground);

        LayoutParams leftParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

        // ALIGN_PARENT_LEFT fixes the horizontal position, so CENTER_IN_PARENT in effect only
        // centres the button vertically.
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        leftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins are raw pixels, not scaled by density.
        leftParams.leftMargin = 10;

        addView(leftButton, leftParams);

        rightButton.setText(rightText);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    rightTextSize);
        rightButton.setTextColor(rightTextColor);
        rightButton.setBackgroundDrawable(rightBackground);

        LayoutParams rightParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

        // Mirrors the left button against the right edge.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        rightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightParams.rightMargin = 10;

        addView(rightButton, rightParams);

        titleTextView.setText(title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    titleSize);
        titleTextView.setTextColor(titleColor);
        LayoutParams titleParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

        // Centred both ways; added last, it draws above the buttons where they overlap.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(titleTextView, titleParams);
    }

    /**
     * 获取左侧按钮
     * @return the left button
     */
    public Button getLeftButton(){
        return leftButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public Button getRightButton(){
        return rightButton;
    }

    /**
     * Keeps the title field in step with the view, unlike the other stored fields, which have no
     * setters.
     */
    public void setTitleText(String title) {
        this.title = title;
        titleTextView.setText(title);
    }
}
