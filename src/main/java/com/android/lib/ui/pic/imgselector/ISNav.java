package com.android.lib.ui.pic.imgselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.lib.ui.pic.imgselector.config.ISListConfig;
import com.android.lib.ui.pic.imgselector.ui.ISListActivity;

/**
 * Opens the image list; the chosen paths come back in onActivityResult as the String ArrayList
 * extra "result".
 */
public class ISNav {

    public static void toListActivity(Context context, ISListConfig config, int requestCode) {
        ((Activity) context).startActivityForResult(intent(context, config), requestCode);
    }

    public static void toListActivity(Fragment fragment, ISListConfig config, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config), requestCode);
    }

    private static Intent intent(Context context, ISListConfig config) {
        return new Intent(context, ISListActivity.class).putExtra(ISListActivity.EXTRA_CONFIG, config);
    }
}
