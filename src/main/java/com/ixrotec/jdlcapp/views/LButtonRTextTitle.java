/*
 * Builds a title bar from the topbar styleable: an image button on the left, a text button on the
 * right and a centred title. The three-argument constructor copies every attribute into fields and
 * recycles the TypedArray, then initViews creates the children, styles them and adds them with
 * RelativeLayout rules. The title is kept to one line of at most 13 ems and ends in an ellipsis
 * when longer. Getters expose the three children so callers can attach click handlers or retitle
 * the bar after construction.
 */
package com.ixrotec.jdlcapp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;

/**
 * Title bar with a left image button and a right text button
 */
public class LButtonRTextTitle  extends RelativeLayout{

    /**
     * Title content, color, size
     */
    private String titleText;
    private int textColor;
    /**
     * Holds pixels as returned by getDimension. initViews applies it in COMPLEX_UNIT_PX so it is
     * not scaled twice.
     */
    private float textSize;
    private static final int DEFAULT_TEXT_SIZE=18;

    /**
     * Left button image, background image
     */
    private Drawable leftImage,leftBackground;



    /**
     * Right button text, background, size, color
     */
    private String rightText ;
    private Drawable rightBackground ;
    private float rightTextSize ;
    private int rightTextColor ;
    /**
     * Fallback right-button text size in sp, used when topbar_rightTextSize is absent, and smaller
     * than the 18 sp title fallback.
     */
    private static final int DEFAULT_SMALL_TEXT_SIZE = 15;


    /**
     * Child views
     */
    private ImageButton leftButton;
    private Button rightButton ;
    private TextView titleView;

    public LButtonRTextTitle(Context context) {
        this(context,null);
    }

    public LButtonRTextTitle(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    /**
     * Both shorter constructors end here, so attribute reading and child creation happen for every
     * instance.
     */
    public LButtonRTextTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The title, left-button, and right-button attributes all come from the same topbar
        // styleable. A missing right text comes back null, which leaves the button without a
        // label.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.topbar);

        titleText =typedArray.getString(R.styleable.topbar_title);
        textSize =typedArray.getDimension(R.styleable.topbar_titleTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
        textColor =typedArray.getColor(R.styleable.topbar_titleTextColor,Color.BLACK);

        leftBackground =typedArray.getDrawable(R.styleable.topbar_leftBackground);
        rightBackground =typedArray.getDrawable(R.styleable.topbar_rightBackground);

        leftImage =typedArray.getDrawable(R.styleable.topbar_leftImage);

        rightText = typedArray.getString(R.styleable.topbar_rightText);
        // In pixels; falls back to 15sp when the attribute is missing.
        rightTextSize =typedArray.getDimension(R.styleable.topbar_rightTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_SMALL_TEXT_SIZE, getResources().getDisplayMetrics()));
        // A missing colour gives opaque black.
        rightTextColor = typedArray.getColor(R.styleable.topbar_rightTextColor,Color.BLACK);

        typedArray.recycle();

        initViews(context);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews(Context context) {

        /**
         * Get  View
         */
        leftButton=new ImageButton(context);
        rightButton = new Button(context) ;
        titleView = new TextView(context);
        // setMaxEms caps the width at 13 ems. Together with single-line mode and END ellipsizing,
        // a longer title is cut with an ellipsis instead of wrapping.
        titleView.setMaxEms(13);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        /**
         * left button
         */
        leftButton.setBackgroundDrawable(leftBackground);
        leftButton.setImageDrawable(leftImage);
        LayoutParams leftParams=new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left alignment fixes the horizontal position, so CENTER_IN_PARENT here only centres the
        // button vertically. The 20 margin is in raw pixels, not dp.
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
        leftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftParams.leftMargin=20;
        addView(leftButton,leftParams);


        /**
         * right button
         */
        rightButton.setBackgroundDrawable(rightBackground);
        rightButton.setText(rightText);
        // getDimension already returned pixels, so the size is applied in PX units rather than sp.
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
        rightButton.setTextColor(rightTextColor);
        LayoutParams rightParams=new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        rightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightParams.rightMargin=20;
        addView(rightButton,rightParams);


        /**
         * title
         */
        titleView.setText(titleText);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        titleView.setTextColor(textColor);
        LayoutParams textParams=new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is added last, so it draws above either button where they overlap.
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView,textParams);

    }

    public ImageButton getLeftButton(){
        return leftButton;
    }

    public TextView getTitleTextView(){
        return  titleView;
    }

    public Button getRightButton(){
        return  rightButton;
    }

    /**
     * Updates the field and the visible text together. The single-line and ellipsis rules set in
     * initViews still apply to the new title.
     */
    public void setTitleText(String titleText){
        this.titleText=titleText;
        titleView.setText(titleText);
    }
}
