package notification

import android.app.Notification
import compat.NotificationHelper

data class PushNotificationViewModel(
    val id: Int,
    val contentTitle: String,
    val contentText: String,
    val backgroundColor: Int,
    val style: NotificationHelper.Style,
    val contentIntentRequestCode: Int,
    val deleteIntentRequestCode: Int,
    val defaultChannelId: String,
    val defaultChannelDescription: String,
    val autoCancel: Boolean = true,
    val defaultOptions: Int = Notification.DEFAULT_ALL
)
