package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Add a delete the content of the icon and focus on the input field prompt icon
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Delete button picture is displayed after entering content
     */
    private Drawable clearIcon;
    /**
     * Has the control gained focus
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    /**
     * To initialize the delete button pictures which defined in XML
     */
    private void initClearIcon() {
        // Index 2 is the right drawable (left, top, right, bottom). It must be given in XML, or
        // construction throws.
        clearIcon = getCompoundDrawables()[2]; // Gets icon
        if (clearIcon == null) {
            throw new NullPointerException(
                    "You can add drawableRight attribute in XML");
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set before the icon
        // is shown.
        clearIcon
                .setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight()); // Set the icon bounds
        // Hidden until the field has focus and holds text.
        setClearIconVisible(false); // Default hide delete button
        setOnFocusChangeListener(this); // Track the focus of the control
        addTextChangedListener(this); // Track EditText content changes, dynamically display or hide the prompt
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is only non-null while the icon is visible, so a tap clears text
            // only when the icon is shown.
            if (getCompoundDrawables()[2] != null) {
                // Hit area is the horizontal band between the start of the right compound padding
                // and the plain right padding, i.e. over the icon. Vertical position is not
                // checked.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to super, so normal cursor and focus handling runs after clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so onTextChanged only shows the icon while focused.
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }


    /**
     * Shows or hides the clear icon
     *
     * @param visible whether the icon is shown
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The other three compound drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * Shows the clear icon while focused and the text is not empty
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
