/*
 * Receives FCM messages and hands them to Parse's messaging handling. If `ParseInitGate` reports
 * that initialization is done, a message is processed immediately. Otherwise it is queued through
 * `whenInitialized` and delivered later. New tokens are logged and then passed to the parent.
 */
package com.fendator.capacitor.plugin.parse

import android.os.Message
import com.getcapacitor.Logger
import com.google.firebase.messaging.RemoteMessage
import com.parse.fcm.ParseFirebaseMessagingService
import initialization.ParseInitGate

class FendatorMessagingService : ParseFirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (ParseInitGate.isInitialized) {
            super.onMessageReceived(remoteMessage)
            return
        }

        Logger.debug("com.parse.push onMessageReceived -- Wait for initialization.")
        // Hand the message over once Parse has finished initializing.
        ParseInitGate.whenInitialized { message -> deliverWhenReady(remoteMessage, message) }
    }

    override fun onNewToken(token: String) {
        Logger.debug("com.parse.push New token received")
        super.onNewToken(token)
    }

    /**
     * Forwards the held message to the parent handler and returns true; the `Message` argument
     * from the gate is ignored.
     */
    private fun deliverWhenReady(
        remoteMessage: RemoteMessage,
        @Suppress("UNUSED_PARAMETER") message: Message,
    ) = true.also { super.onMessageReceived(remoteMessage) }
}
