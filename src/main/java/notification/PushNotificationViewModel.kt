/*
 * Holds everything needed to build one push notification: ids, text, color, a NotificationCompat
 * style, intent request codes, default channel details, auto-cancel and default options.
 */
package notification

import android.app.Notification
import androidx.core.app.NotificationCompat

data class PushNotificationViewModel(
    val id: Int,
    val contentTitle: String,
    val contentText: String,
    val backgroundColor: Int,
    val style: NotificationCompat.Style,
    val contentIntentRequestCode: Int,
    val deleteIntentRequestCode: Int,
    val defaultChannelId: String,
    val defaultChannelDescription: String,
    val autoCancel: Boolean = true,
    val defaultOptions: Int = Notification.DEFAULT_ALL
)
