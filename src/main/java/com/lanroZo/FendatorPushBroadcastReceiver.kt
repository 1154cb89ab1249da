/*
 * Takes over notification building from the Parse push receiver. getNotification parses the push
 * payload and asks PushNotificationHelper for a view model. It then builds the pending intents and
 * the channel and posts the notification itself. Dismissals go to the same helper after the base
 * class has handled them. A missing view model returns null before anything is posted.
 */
package com.lanroZo

import androidx.core.app.NotificationCompat

import notification.PushNotificationHelperImpl

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.getcapacitor.Logger
import com.microsoft.intune.mam.client.app.MAMNotificationManagement
import com.microsoft.intune.mam.client.app.MAMPendingIntent
import com.parse.ManifestInfo
import com.parse.ParsePushBroadcastReceiver
import com.fendator.capacitor.MainActivity

import org.json.JSONException
import org.json.JSONObject

class FendatorPushBroadcastReceiver : ParsePushBroadcastReceiver() {

    /**
     * One helper per receiver instance; it turns payloads into view models and is told about
     * dismissals.
     */
    private val helper: PushNotificationHelper = PushNotificationHelperImpl()

    override fun onPushDismiss(context: Context, intent: Intent) {
        super.onPushDismiss(context, intent)
        helper.onPushDismissed()
    }

    override fun getPushData(intent: Intent): JSONObject? {
        // A missing com.parse.Data extra gives null; invalid JSON is logged and also gives null,
        // so callers cannot tell the two cases apart.
        val pushData = intent.getStringExtra("com.parse.Data") ?: return null
        return try {
            JSONObject(pushData)
        } catch (e: JSONException) {
            Logger.error("com.parse.ParsePushReceiver: Unexpected JSONException when receiving push data: " + e.localizedMessage)
            null
        }
    }

    override fun getNotification(context: Context, intent: Intent): NotificationCompat.Builder? {
        val viewModel = helper.createViewModel(
            getPushData(intent),
            ManifestInfo.getDisplayName(context),
            context.getSharedPreferences("parse", Context.MODE_PRIVATE)
        ) ?: return null

        // Both intents are scoped to this package and get copies of all the push extras, so
        // MainActivity and the delete receiver see the original payload; NEW_TASK with CLEAR_TASK
        // starts the activity in a fresh task.
        val contentIntent = Intent(context, MainActivity::class.java)
        contentIntent.setPackage(context.packageName)
        contentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val cancelIntent = Intent("com.parse.push.intent.DELETE")
        cancelIntent.setPackage(context.packageName)

        val intentExtras = intent.extras

        // Pack the extras into the pending intent
        if (intentExtras != null) {
            contentIntent.putExtras(intentExtras)
            cancelIntent.putExtras(intentExtras)
        }

        // The view model's request codes keep the pending intents apart. With FLAG_UPDATE_CURRENT,
        // a pending intent that matches an earlier one takes the new extras instead of creating a
        // second one.
        val contentPendingIntent: PendingIntent = MAMPendingIntent.getActivity(
            context,
            viewModel.contentIntentRequestCode,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val cancelPendingIntent: PendingIntent? = MAMPendingIntent.getBroadcast(
            context,
            viewModel.deleteIntentRequestCode,
            cancelIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Runs for every push; creating a channel whose id already exists adds no second channel.
        // The description value is passed as the channel's name.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                viewModel.defaultChannelId,
                viewModel.defaultChannelDescription,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )

        val notification = NotificationCompat.Builder(context, viewModel.defaultChannelId)
            .setContentTitle(viewModel.contentTitle)
            .setContentText(viewModel.contentText)
            .setColor(viewModel.backgroundColor)
            .setStyle(viewModel.style)
            .setSmallIcon(getSmallIconId(context, intent))
            .setLargeIcon(getLargeIcon(context, intent))
            .setContentIntent(contentPendingIntent)
            .setDeleteIntent(cancelPendingIntent)
            .setAutoCancel(viewModel.autoCancel)
            .setDefaults(viewModel.defaultOptions)
            .build()

        // If posting throws SecurityException, the defaults are cut down to lights and sound and
        // the post is tried once more; a second failure propagates.
        try {
            MAMNotificationManagement.notify(notificationManager, viewModel.id, notification)
        } catch (e: SecurityException) {
            notification.defaults = Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND
            MAMNotificationManagement.notify(notificationManager, viewModel.id, notification)
        }

        // The notification is posted above, so null is returned in every case, including after a
        // successful post.
        return null
    }
}
