/*
 * Builds and posts the incoming-call notification: the constructor captures the application
 * context, the calling activity's intent when given an activity, and the notification manager.
 * init creates the high-importance channel on Android O and later, then posts a notification whose
 * tap reopens VideoChatActivity with the captured extras. Tag account plus NOTIFY_ID identify it,
 * so a new call for the same account replaces the shown one.
 */
package com.norralia.access.mqtt.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.norralia.access.framework.home.activity.VideoChatActivity;

/**
 * Notification of an incoming door call; tapping it brings the call screen back.
 */
public class AVChatNotification {
    private static final String CHANNEL_ID = "av_chat";
    private static final int NOTIFY_ID = 1001;

    private final Context context;
    private final Intent callIntent;
    private final NotificationManager manager;

    public AVChatNotification(Context context) {
        // The application context is kept so holding this object does not keep the activity alive.
        this.context = context.getApplicationContext();
        // The call screen's own extras (channel, name, password, url), so a tap can rebuild it.
        this.callIntent = context instanceof Activity ? ((Activity) context).getIntent() : null;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void init(String account, String displayName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "来电", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, VideoChatActivity.class);
        // Without an activity context or extras, a tap opens the screen with no call data.
        if (callIntent != null && callIntent.getExtras() != null) intent.putExtras(callIntent.getExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a tap carries the latest call; FLAG_IMMUTABLE exists only from API 23,
        // hence the check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFY_ID, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("门禁来电")
                .setContentText(displayName)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(account, NOTIFY_ID, builder.build());
    }
}
