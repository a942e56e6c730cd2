/*
 * Converts dp to pixels and reads display and navigation bar sizes. Display sizes come from the
 * real metrics of the default display, which count the system bars, and fall back to the resource
 * metrics when no window manager is returned.
 */
package com.android.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 makes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Full height of the display in pixels, the navigation bar included.
     */
    public static int getDisplayHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /**
     * Height of the navigation bar, 0 when the device shows none.
     */
    public static int getNavigationBarHeight(Context context) {
        if (!ScreenUtils.checkDeviceHasNavigationBar(context)) {
            return 0;
        }
        Resources res = context.getResources();
        // The dimension is looked up by name in the platform resources; an id of 0 means it does
        // not exist, and the method then returns 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics;
        }
        return context.getResources().getDisplayMetrics();
    }
}
