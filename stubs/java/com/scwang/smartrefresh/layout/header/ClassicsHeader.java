// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry here): only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The text above the content showing the refresh state and, if enabled, the last refresh time. */
public class ClassicsHeader extends TextView {

    private boolean mEnableLastTime;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight(DensityUtil.dp2px(60));
    }

    /** This header always slides in with the content, which is the Translate style. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        return this;
    }

    public void onState(String title) {
        if (mEnableLastTime && mLastTime != null) {
            title += "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(mLastTime);
        }
        setText(title);
    }

    public void onRefreshed() {
        mLastTime = new Date();
    }
}
