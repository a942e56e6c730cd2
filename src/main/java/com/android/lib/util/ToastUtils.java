/*
 * Shows a short toast through the application context, so the toast does not hold the activity it
 * was given.
 */
package com.android.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
