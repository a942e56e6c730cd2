/*
 * Builds explicit intents for a target activity class, optionally carrying extras, and starts them
 * from a context, from an activity for a result, or from a fragment; sendSMS opens a messaging app
 * with the body filled in. Starts from a context that is not an activity add
 * FLAG_ACTIVITY_NEW_TASK, which the platform needs when there is no task to launch into.
 */
package com.android.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Starting screens by class.
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForBundleData(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle just starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result comes back to the fragment.
     */
    public static void startActivityForResult(Fragment fragment, Class<? extends Activity> cls, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    /**
     * Opens the SMS app with the text filled in; the user picks the recipient.
     */
    public static void sendSMS(Context context, String text) {
        // The empty smsto: address leaves the recipient blank, and sms_body is the extra that
        // messaging apps read for the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
