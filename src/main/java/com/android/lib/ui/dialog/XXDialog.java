package com.android.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog on a given layout. Subclasses fill it in convert(); fullWidth and fromBottom set how
 * it sits on screen.
 */
public abstract class XXDialog {

    private final Dialog mDialog;
    private final DialogViewHolder mHolder;

    public XXDialog(Context context, int layoutId) {
        mHolder = new DialogViewHolder(context, layoutId);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mHolder.getConvertView());
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        convert(mHolder);
    }

    public abstract void convert(DialogViewHolder holder);

    public XXDialog fullWidth() {
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public XXDialog fromBottom() {
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public XXDialog showDialog() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
