/*
 * Connects Parse push to the app. It reads the current installation's id and channel list,
 * subscribes and unsubscribes channels in the background with results passed to callbacks, and
 * forwards notification payloads to a ParseView. An incoming intent is held in pendingIntent until
 * both onReady and onResume have run. onPause clears the resumed flag, so intents that arrive
 * while paused wait. Pause and resume calls are also passed on to NotificationLifecycle.
 */
package app.push

import android.content.Intent
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Logger
import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParsePush
import com.parse.SaveCallback
import permission.NotificationPermissionRequester
import notification.NotificationLifecycle

class PushManager(private val parseNotificationDataForwarder: ParseView) {
    /**
     * Holds the latest intent received before the manager was both ready and resumed; a newer one
     * replaces it.
     */
    private var pendingIntent: Intent? = null
    private var resumed = false
    private var ready = false

    private fun handleSubscribeResult(
        channel: String,
        onResponse: (SubscriptionResult) -> Unit,
        e: ParseException?
    ) {
        // The Parse callback passes a null exception when the subscription succeeded.
        if (e == null) {
            Logger.info("$LOG_TAG successfully subscribed to: $channel")
            onResponse(SubscriptionResult.Success)
        } else {
            Logger.error("$LOG_TAG failed to subscribe to: $channel: ${e.message}")
            onResponse(SubscriptionResult.Failure(e.localizedMessage))
        }
    }

    private fun handleUnsubscribeResult(
        channel: String,
        onResponse: (SubscriptionResult) -> Unit,
        e: ParseException?
    ) {
        if (e == null) {
            Logger.info("$LOG_TAG successfully unsubscribed to: $channel")
            onResponse(SubscriptionResult.Success)
        } else {
            Logger.error("$LOG_TAG failed to unsubscribe to: $channel: ${e.message}")
            onResponse(SubscriptionResult.Failure(e.localizedMessage))
        }
    }

    fun getInstallationInfo() =
        JSObject().put("id", ParseInstallation.getCurrentInstallation().installationId)

    fun getSubscribedChannels(): ChannelListResult {
        // getList gives null when no list is stored under "channels", and that case is reported as
        // an error rather than as an empty array.
        val subscribedChannels = ParseInstallation.getCurrentInstallation().getList<String>("channels")

        if (subscribedChannels != null) {
            return ChannelListResult.SuccessResult(JSArray().apply {
                subscribedChannels.forEach {
                    put(it)
                }
            })
        }

        return ChannelListResult.ErrorResult("Listing Parse channels failed. SubscribedChannels list is null.")
    }

    fun handleIntent(intent: Intent?) {
        // Both flags must be set before delivery; otherwise the intent, even a null one,
        // overwrites any pending intent and waits for onReady or onResume.
        if (!resumed || !ready) {
            pendingIntent = intent
            return
        }

        if (intent != null && intent.hasExtra("com.parse.Data")) {
            // The payload is forwarded as a raw string, and a null extra value becomes an empty
            // string.
            val message = intent.getStringExtra("com.parse.Data") ?: ""
            parseNotificationDataForwarder.forward(message)
            pendingIntent = null
        }
    }

    fun onReady() {
        ready = true
        // Replays the deferred intent; if the manager is still paused, handleIntent just stores it
        // again.
        handleIntent(pendingIntent)
    }

    fun onPause() {
        Logger.info("$LOG_TAG onPause")
        NotificationLifecycle.onPause()
        // With resumed false, handleIntent defers every intent until the next onResume.
        resumed = false
    }

    fun onResume() {
        Logger.info("$LOG_TAG onResume")
        NotificationLifecycle.onResume()
        resumed = true

        // Handle an intent that arrived while paused
        pendingIntent?.let { handleIntent(it) }
    }

    fun requestPermissionIfNeeded(permissionRequester: NotificationPermissionRequester) {
        if (!permissionRequester.isGranted()) {
            permissionRequester.requestPermission()
        }
    }

    /**
     * Subscribe to a push channel.
     */
    fun subscribe(channel: String, onResponse: (SubscriptionResult) -> Unit) {
        // onResponse is called from the SaveCallback once the background save finishes, with
        // Success or the exception's localized message.
        ParsePush.subscribeInBackground(channel, SaveCallback { e ->
            handleSubscribeResult(channel, onResponse, e)
        })
    }

    fun unsubscribe(channel: String, onResponse: (SubscriptionResult) -> Unit) {
        ParsePush.unsubscribeInBackground(channel, SaveCallback { e ->
            handleUnsubscribeResult(channel, onResponse, e)
        })
    }

    private companion object {
        const val LOG_TAG = "com.parse.push"
    }
}
