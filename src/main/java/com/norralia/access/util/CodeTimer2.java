/*
 * Turns a TextView into a resend-code button with a 60-second countdown. startTimer disables and
 * greys it, then posts a Runnable that reposts itself each second and relabels the view. When the
 * count reaches zero, or stopTimer is called, the view is re-enabled and restyled, and the shared
 * time field goes back to 60.
 */
package com.norralia.access.util;

import android.graphics.Color;
import android.os.Handler;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.norralia.access.R;

public class CodeTimer2 {
    private TextView codeTv;
    /**
     * Seconds left; set back to 60 whenever the countdown ends or is stopped.
     */
    private int time = 60;
    private Handler timerHandler;
    private Runnable timerRunnable;

    public CodeTimer2(TextView tv) {
        codeTv = tv;
        initTimer();
    }

    private void initTimer() {
        // The no-argument Handler binds to the calling thread's Looper, so the timer must be built
        // on a thread that has one, normally the UI thread, which is also where the ticks then
        // touch the view.
        timerHandler = new Handler();
        timerRunnable = () -> {
            // The count drops before the check, so a start from 60 shows 59 after the first
            // second, and the reset happens on the 60th tick.
            time--;
            if (time == 0) {
                timerHandler.removeCallbacks(timerRunnable);
                codeTv.setEnabled(true);
                time = 60;
                codeTv.setText("获取验证码");
                codeTv.setTextColor(codeTv.getResources().getColor(R.color.main_color));
                codeTv.setBackground(new DrawableCreator.Builder()
                        .setCornersRadius(DensityUtil.dp2px(8))
                        .setStrokeColor(codeTv.getContext().getResources().getColor(R.color.main_color))
                        .setSolidColor(Color.WHITE)
                        .setStrokeWidth(DensityUtil.dp2px(0.5f))
                        .build());
            } else {
                codeTv.setText(time + " 秒后重新获取");
                codeTv.setTextColor(Color.parseColor("#999999"));
                codeTv.setBackground(new DrawableCreator.Builder()
                        .setCornersRadius(DensityUtil.dp2px(8))
                        .setStrokeColor(Color.parseColor("#999999"))
                        .setSolidColor(Color.WHITE)
                        .setStrokeWidth(DensityUtil.dp2px(0.5f))
                        .build());
                timerHandler.postDelayed(timerRunnable, 1000);
            }
        };
    }

    public void startTimer() {
        codeTv.setEnabled(false);
        codeTv.setText(time + "秒后重新获取");
        codeTv.setTextColor(Color.parseColor("#999999"));
        codeTv.setBackground(new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(8))
                .setStrokeColor(Color.parseColor("#999999"))
                .setSolidColor(Color.WHITE)
                .setStrokeWidth(DensityUtil.dp2px(0.5f))
                .build());
        // Removing any pending tick first keeps repeated taps from running two chains at once;
        // time is not reset here, so a restart in mid-countdown continues from the current value.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public void stopTimer() {
        time = 60;
        codeTv.setEnabled(true);
        codeTv.setText("获取验证码");
        codeTv.setTextColor(Color.parseColor("#007aff"));
        codeTv.setBackground(new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(8))
                .setStrokeColor(codeTv.getContext().getResources().getColor(R.color.main_color))
                .setSolidColor(Color.WHITE)
                .setStrokeWidth(DensityUtil.dp2px(0.5f))
                .build());
        timerHandler.removeCallbacks(timerRunnable);
    }
}
