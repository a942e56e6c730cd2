/*
 * Reads system UI values from framework resources looked up by name.
 */
package com.android.lib.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, so the height falls
        // back to 0 and the navigation-bar check to false.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the system draws an on-screen navigation bar.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
