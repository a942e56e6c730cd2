/*
 * Shows a status message in a TextView from its own layout, with an optional image drawn above the
 * text. Both can come from XML attributes and be changed later, and show and hide toggle the whole
 * view.
 */
package com.android.lib.ui.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.lib.R;

public class PowerStatusView extends FrameLayout {

    Drawable statusImage;
    String statusText;

    TextView textView;

    public PowerStatusView(@NonNull Context context) {
        this(context, null);
    }

    public PowerStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.include_power_status, this);
        // Gives the view its own background colour from resources.
        setBackgroundColor(getResources().getColor(R.color.main_background_color));

        textView = findViewById(R.id.textView);

        // Attributes left unset come back null and leave the layout's own text or image in place;
        // the array is recycled once both values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .PowerStatusView, defStyleAttr, 0);
        statusText = typedArray.getString(R.styleable.PowerStatusView_power_status_text);
        statusImage = typedArray.getDrawable(R.styleable.PowerStatusView_power_status_image);

        typedArray.recycle();

        if (statusText != null) {
            textView.setText(statusText);
        }
        if (statusImage != null) {
            // The intrinsic-bounds variant sizes the drawable itself, while setImageResource has
            // to set bounds by hand because setCompoundDrawables draws with whatever bounds the
            // drawable already has.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, statusImage, null, null);
        }
    }

    public void setText(String content) {
        textView.setText(content);
    }

    public void setImageResource(int resId) {
        Drawable dra = getResources().getDrawable(resId);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        textView.setCompoundDrawables(null, dra, null, null);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE also removes the view from layout, unlike INVISIBLE.
        setVisibility(GONE);
    }
}
