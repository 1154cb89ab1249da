// A stand-in for the Parse Android SDK's ParsePushBroadcastReceiver (not the real SDK): it takes the
// com.parse.push.intent.RECEIVE / DELETE / OPEN broadcasts and hands them to the methods that app
// receivers override. RECEIVE posts the notification built by getNotification, if any; OPEN starts
// the app with the push extras.
package com.parse;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import androidx.core.app.NotificationCompat;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    public static final String KEY_PUSH_DATA = "com.parse.Data";
    public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";
    public static final String ACTION_PUSH_DELETE = "com.parse.push.intent.DELETE";
    public static final String ACTION_PUSH_OPEN = "com.parse.push.intent.OPEN";
    static final String META_NOTIFICATION_ICON = "com.parse.push.notification_icon";
    private static final String TAG = "com.parse.ParsePushReceiver";
    private static final String CHANNEL_ID = "parse_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_RECEIVE.equals(action)) {
            onPushReceive(context, intent);
        } else if (ACTION_PUSH_DELETE.equals(action)) {
            onPushDismiss(context, intent);
        } else if (ACTION_PUSH_OPEN.equals(action)) {
            onPushOpen(context, intent);
        }
    }

    /** Posts the notification that getNotification builds; nothing is posted when it gives null. */
    protected void onPushReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = getNotification(context, intent);
        if (builder != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }

    /** Called when the user dismisses a push notification. */
    protected void onPushDismiss(Context context, Intent intent) {
        Log.d(TAG, "Push notification dismissed");
    }

    /** Starts the app's launch activity with the push extras. */
    protected void onPushOpen(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        if (intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(launch);
    }

    /** The push payload (com.parse.Data), or null when it is missing or not JSON. */
    protected JSONObject getPushData(Intent intent) {
        String data = intent.getStringExtra(KEY_PUSH_DATA);
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            Log.e(TAG, "Unexpected JSONException when receiving push data: " + e.getLocalizedMessage());
            return null;
        }
    }

    /** The manifest's com.parse.push.notification_icon, otherwise the app icon. */
    protected int getSmallIconId(Context context, Intent intent) {
        int icon = ManifestInfo.getMetaDataResource(context, META_NOTIFICATION_ICON);
        return icon != 0 ? icon : context.getApplicationInfo().icon;
    }

    /** No large icon unless a subclass supplies one. */
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return null;
    }

    /**
     * A notification with the payload's title (or the app name) and alert; tapping it sends OPEN,
     * dismissing it sends DELETE. Null when the payload has no alert.
     */
    protected NotificationCompat.Builder getNotification(Context context, Intent intent) {
        JSONObject pushData = getPushData(intent);
        if (pushData == null || pushData.optString("alert").isEmpty()) {
            return null;
        }
        String title = pushData.optString("title", ManifestInfo.getDisplayName(context));
        int requestCode = (int) System.currentTimeMillis();
        Intent open = new Intent(ACTION_PUSH_OPEN).setPackage(context.getPackageName()).putExtras(intent);
        Intent delete = new Intent(ACTION_PUSH_DELETE).setPackage(context.getPackageName()).putExtras(intent);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(
                new android.app.NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(pushData.optString("alert"))
                .setSmallIcon(getSmallIconId(context, intent))
                .setLargeIcon(getLargeIcon(context, intent))
                .setContentIntent(PendingIntent.getBroadcast(context, requestCode, open, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, requestCode + 1, delete, flags))
                .setAutoCancel(true);
    }
}
