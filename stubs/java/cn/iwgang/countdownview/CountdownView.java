// Stand-in for CountdownView (cn.iwgang.countdownview, not served by any registry here): only the members this app calls.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows the time left as HH:mm:ss, updated every second until it reaches zero. */
public class CountdownView extends TextView {

    private long mEndTime;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, mEndTime - SystemClock.elapsedRealtime());
            show(left);
            if (left > 0) postDelayed(this, Math.min(1000, left));
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    public void start(long millis) {
        mEndTime = SystemClock.elapsedRealtime() + millis;
        removeCallbacks(mTick);
        mTick.run();
    }

    public void stop() {
        removeCallbacks(mTick);
    }

    /** Ticks again after stop(), still counting to the same end time. */
    public void restart() {
        removeCallbacks(mTick);
        mTick.run();
    }

    private void show(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
