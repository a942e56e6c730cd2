/*
 * Draws a single rectangle whose width is mProgress percent of the view, painted in the library's
 * main color. setNormalProgress jumps straight to a value, and setCurProgress animates to it from
 * the current value. Both first stop any running animator, and the listeners are removed before
 * cancelling, so an interrupted animation never reports its end.
 */
package com.android.lib.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.R;

/**
 * Thin horizontal progress bar (0..100) for web page loading.
 */
public class HProgressBarLoading extends View {

    /** Called when an animated progress (setCurProgress) reaches its target. */
    public interface OnEndListener {
        void onEnd();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    /**
     * Animator currently driving mProgress; it is null when none is running.
     */
    private ValueAnimator mAnimator;

    public HProgressBarLoading(Context context) {
        this(context, null);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_color));
    }

    /** Shows progress at once, stopping any running animation. */
    public void setNormalProgress(int progress) {
        stopAnimation();
        mProgress = progress;
        invalidate();
    }

    /** Animates from the current progress to progress over duration ms, then calls listener. */
    public void setCurProgress(int progress, long duration, OnEndListener listener) {
        stopAnimation();
        // The animation starts from mProgress, so after an interrupted animation the new one
        // continues from the value drawn last.
        mAnimator = ValueAnimator.ofInt(mProgress, progress);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(a -> {
            mProgress = (int) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onEnd();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress 40 on a 500 px wide view fills the left 200 px at full height.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
