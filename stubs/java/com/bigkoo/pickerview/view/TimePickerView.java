// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/** A dialog holding Cancel / OK buttons over a DatePicker limited to the given range. */
public class TimePickerView {

    private final Dialog mDialog;
    private final LinearLayout mContainer;

    public TimePickerView(Context context, Calendar startDate, Calendar endDate, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, View.OnClickListener cancelListener) {
        // This stub uses the platform DatePicker, where the library draws its own scrolling wheel
        // columns, so only a year, month and day can be picked, whatever type the builder asks
        // for.
        DatePicker picker = new DatePicker(context);
        if (startDate != null) picker.setMinDate(startDate.getTimeInMillis());
        if (endDate != null) picker.setMaxDate(endDate.getTimeInMillis());
        Calendar now = Calendar.getInstance();
        picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, y, m, d) -> {
                    if (changeListener != null) changeListener.onTimeSelectChanged(dateOf(y, m, d));
                });

        mDialog = new Dialog(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            mDialog.dismiss();
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onTimeSelect(dateOf(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()), v);
            }
            mDialog.dismiss();
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(buttons);
        mContainer.addView(picker);
        FrameLayout root = new FrameLayout(context);
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);
    }

    private static Date dateOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    public void show() {
        mDialog.show();
    }
}
