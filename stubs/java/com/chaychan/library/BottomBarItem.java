// Stand-in for BottomBarLayout (com.chaychan.library, not served by any registry here): only the members this app calls.
package com.chaychan.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.access.R;

/** One tab: an icon over a text, each with a normal and a selected look (attributes in stubs_attrs.xml). */
public class BottomBarItem extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    private final Drawable mIconNormal, mIconSelected;
    private final int mColorNormal, mColorSelected;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // This stub reads only the two icons, the two text colours and the text. Other item
        // attributes of the library, such as text size, have no effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        mIconNormal = a.getDrawable(R.styleable.BottomBarItem_iconNormal);
        mIconSelected = a.getDrawable(R.styleable.BottomBarItem_iconSelected);
        mColorNormal = a.getColor(R.styleable.BottomBarItem_textColorNormal, Color.GRAY);
        mColorSelected = a.getColor(R.styleable.BottomBarItem_textColorSelected, Color.BLACK);
        String text = a.getString(R.styleable.BottomBarItem_itemText);
        a.recycle();
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setGravity(Gravity.CENTER);
        addView(mImageView);
        addView(mTextView);
        setStatus(false);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setStatus(boolean selected) {
        mImageView.setImageDrawable(selected && mIconSelected != null ? mIconSelected : mIconNormal);
        mTextView.setTextColor(selected ? mColorSelected : mColorNormal);
    }
}
