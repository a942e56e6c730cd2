package com.android.lib.ui.pic.imageupload.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one on screen.
 */
public class ToastUtil {

    private static Toast mToast;

    public static void showToast(Context context, String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
