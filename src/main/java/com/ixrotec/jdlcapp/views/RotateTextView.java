/*
 * TextView that draws its content turned 45 degrees clockwise about its centre; the three
 * constructors only pass through to TextView.
 */
package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Rotating before super.onDraw turns what TextView draws there, such as the text; the
        // background and the measured bounds stay unrotated.
        canvas.rotate(45f, this.getMeasuredWidth()/2, this.getMeasuredHeight()/2);
        super.onDraw(canvas);
    }

}
