/*
 * Checks the app's Parse push path in two ways. The first sends the Parse receive broadcast
 * straight to the app's own package and reads back the notifications that Robolectric's
 * NotificationManager shadow holds. The second hands a Firebase message to
 * FendatorMessagingService, which must re-send it as that same broadcast and so end in a
 * notification.
 */
package com.lanroZo

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.fendator.capacitor.plugin.parse.FendatorMessagingService
import com.google.firebase.messaging.RemoteMessage
import initialization.ParseInitGate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FendatorPushBroadcastReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The posted notifications as "title|text". */
    private fun shown(): List<String> {
        // Robolectric delivers broadcasts on the main looper, so idling it first lets the receiver
        // post before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).allNotifications.map {
            "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}|${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
        }
    }

    /**
     * setPackage makes the broadcast explicit to this app; the payload goes in the com.parse.Data
     * extra as a JSON string.
     */
    private fun receive(payload: JSONObject) = app.sendBroadcast(Intent("com.parse.push.intent.RECEIVE")
        .setPackage(app.packageName).putExtra("com.parse.Data", payload.toString()))

    @Test
    fun receivedPushPostsOneUpdatedNotification() {
        receive(JSONObject().put("title", "Title1").put("alert", "Body1"))
        assertEquals(listOf("Title1|Body1"), shown())
        // The config sets updateNotifications: the next push replaces it; without a title the app name is used.
        receive(JSONObject().put("alert", "Body2"))
        assertEquals(listOf("Fendator|Body2"), shown())
        // Nothing to show without an alert.
        receive(JSONObject().put("title", "Title3"))
        assertEquals(listOf("Fendator|Body2"), shown())
    }

    @Test
    fun firebaseMessageBecomesAParseBroadcast() {
        assertTrue(ParseInitGate.isInitialized)
        Robolectric.buildService(FendatorMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("x@fcm").addData("data", "{\"alert\":\"fcm\"}").build())
        // single fails unless exactly one such broadcast was sent; its data entry must be passed
        // on unchanged.
        val sent = shadowOf(app).broadcastIntents.single { it.action == "com.parse.push.intent.RECEIVE" }
        assertEquals("{\"alert\":\"fcm\"}", sent.getStringExtra("com.parse.Data"))
        assertEquals(listOf("Fendator|fcm"), shown())
    }
}
