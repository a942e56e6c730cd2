/*
 * Uses the right compound drawable as a clear icon. init picks the icon and sizes it, and the
 * focus and text listeners show it only while the field has focus and text. onTouchEvent treats a
 * finger lift over the icon's strip as a clear. Whether the icon shows is held only by whether the
 * right slot is set, so setClearIconVisible must keep the other three slots.
 */
package com.android.lib.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon clears the text. A right drawable set in the layout is used as the icon.
 */
public class EditTextWithDelete extends AppCompatEditText {

    private Drawable mClearDrawable;

    public EditTextWithDelete(Context context) {
        super(context);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable: one set in the layout becomes the icon, and otherwise a
        // platform clear icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon side is 1.2 times the text size, so 20 px text gives a 24 px square.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        setOnFocusChangeListener((v, hasFocus) -> setClearIconVisible(hasFocus && length() > 0));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Putting null in the right slot hides the icon, and the left, top and bottom drawables
        // are passed back unchanged.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift while the icon is shown can clear the text; down and move events, and lifts
        // outside the strip, reach the EditText as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            Rect b = mClearDrawable.getBounds();
            int right = getWidth() - getPaddingRight();
            // The strip ends at the right padding edge and is as wide as the icon, so width 300,
            // padding 10 and a 24 px icon give x from 266 to 290.
            if (event.getX() >= right - b.width() && event.getX() <= right) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
