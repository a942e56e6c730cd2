// Stand-in for BackgroundLibrary (com.noober.background, not served by any registry here): only the members this app calls.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    /** Builds a rectangle GradientDrawable; sizes are in pixels. */
    public static class Builder {
        private float mCornersRadius;
        private Integer mSolidColor;
        private int mStrokeColor;
        private float mStrokeWidth;

        public Builder setCornersRadius(float radius) {
            mCornersRadius = radius;
            return this;
        }

        public Builder setSolidColor(int color) {
            mSolidColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            mStrokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            mStrokeWidth = width;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(mCornersRadius);
            if (mSolidColor != null) drawable.setColor(mSolidColor);
            if (mStrokeWidth > 0) drawable.setStroke(Math.round(Math.max(1, mStrokeWidth)), mStrokeColor);
            return drawable;
        }
    }
}
