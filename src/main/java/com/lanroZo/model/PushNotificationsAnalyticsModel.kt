/*
 * Holds push notification state and settings; unset fields default to false, -1 or "n/a".
 */
package com.lanroZo.model

data class PushNotificationsAnalyticsModel(
    val pushNotificationState: Int,
    val soundEnabled: Boolean = false,
    val alertEnabled: Boolean = false,
    val badgeEnabled: Boolean = false,
    val alertStyle: Int = -1,
    val installationId: String = "n/a"
)
