package com.lanroZo

import android.content.SharedPreferences
import notification.PushNotificationViewModel
import org.json.JSONObject

/**
 * Turns a Parse push payload into the notification to show, and is told when one is dismissed.
 */
interface PushNotificationHelper {
    /** The notification for pushData, or null when nothing should be shown. */
    fun createViewModel(pushData: JSONObject?, displayName: String, prefs: SharedPreferences): PushNotificationViewModel?

    fun onPushDismissed()
}
