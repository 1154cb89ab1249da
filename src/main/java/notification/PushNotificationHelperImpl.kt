package notification

import android.content.SharedPreferences
import android.graphics.Color
import androidx.core.app.NotificationCompat
import com.lanroZo.PushNotificationHelper
import download.AppConfig
import org.json.JSONObject

/**
 * Builds the notification for a Parse push from its "title" (falling back to the app name) and
 * "alert". With AppConfig.updateNotifications every push replaces the one notification; otherwise
 * each push gets its own id, counted on in the "parse" preferences and started again at 1 once all
 * shown notifications have been dismissed.
 */
class PushNotificationHelperImpl : PushNotificationHelper {
    override fun createViewModel(
        pushData: JSONObject?,
        displayName: String,
        prefs: SharedPreferences,
    ): PushNotificationViewModel? {
        val data = pushData ?: return null
        val alert = data.optString(KEY_ALERT)
        if (alert.isEmpty()) {
            return null
        }
        if (!AppConfig.showNotificationsWhileVisible && NotificationLifecycle.isInForeground) {
            return null
        }

        val id = if (AppConfig.updateNotifications) UPDATED_NOTIFICATION_ID else nextId(prefs)
        return PushNotificationViewModel(
            id = id,
            contentTitle = data.optString(KEY_TITLE).ifEmpty { displayName },
            contentText = alert,
            backgroundColor = Color.parseColor(AppConfig.backgroundColor),
            style = NotificationCompat.BigTextStyle().bigText(alert),
            contentIntentRequestCode = id * 2,
            deleteIntentRequestCode = id * 2 + 1,
            defaultChannelId = CHANNEL_ID,
            defaultChannelDescription = CHANNEL_DESCRIPTION,
        )
    }

    override fun onPushDismissed() {
        synchronized(Companion) {
            if (shownCount > 0) {
                shownCount--
            }
        }
    }

    private fun nextId(prefs: SharedPreferences): Int = synchronized(Companion) {
        val id = if (shownCount == 0) 1 else prefs.getInt(KEY_LAST_ID, 0) + 1
        shownCount++
        prefs.edit().putInt(KEY_LAST_ID, id).apply()
        id
    }

    private companion object {
        const val KEY_ALERT = "alert"
        const val KEY_TITLE = "title"
        const val KEY_LAST_ID = "lastNotificationId"
        const val UPDATED_NOTIFICATION_ID = 0
        const val CHANNEL_ID = "push_notifications"
        const val CHANNEL_DESCRIPTION = "Push notifications"

        /** Notifications shown and not yet dismissed in this process. */
        var shownCount = 0
    }
}
