/*
 * Static helpers for runtime permissions: one asks through AndPermission for a fixed set of
 * storage, audio, camera and phone-state permissions, the other checks location access.
 */
package com.android.lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.yanzhenjie.permission.AndPermission;

public class PermissionUtils {
    /**
     * 动态申请权限
     */
    public static void applyPermission(Context context) {
        // The manifest must also declare each of these permissions, or the system cannot grant it
        // at runtime.
        String[] requested = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE};

        AndPermission.with(context)
                .permission(requested)
                .onGranted(permissions -> {
                })
                .onDenied(permissions -> {
                }).start();
    }

    /**
     * 检查定位权限是否全部同意
     */
    public static boolean checkHasLocationPermission(Activity activity) {
        // True only when both coarse and fine location are already granted; this only checks and
        // never prompts the user.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission
                .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
