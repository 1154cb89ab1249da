/*
 * Bridges JavaScript push calls to a `PushManager` presenter, with this plugin acting as the
 * presenter's `ParseView`. Lifecycle callbacks and new intents are passed to the presenter. Plugin
 * methods resolve or reject their `PluginCall` from the presenter's results, either synchronously
 * or through callbacks. Payloads the presenter sends back through `forward` are emitted to
 * listeners as `messagePushed` events. `handleOnStart` must run before `registerForNotifications`,
 * because the permission requester is assigned there.
 */
package com.fendator.capacitor.plugin.parse

import android.content.Intent
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import permission.ActivityPermissionRequester
import permission.NoOpPermissionRequester
import permission.NotificationPermissionRequester
import platform.PlatformSupport
import app.push.ChannelListResult
import app.push.ParseView
import app.push.PushManager
import app.push.SubscriptionResult

@CapacitorPlugin(
    name = "FendatorParse",
    permissions = [],
)
class FendatorParse : Plugin(), ParseView {
    /**
     * The presenter receives this plugin as its view, so results and pushed messages come back
     * through `forward`.
     */
    private val presenter = PushManager(this)
    /**
     * Assigned in `handleOnStart`; reading it before then throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var notificationPermissionRequester: NotificationPermissionRequester

    override fun handleOnResume() {
        super.handleOnResume()
        presenter.onResume()
    }

    override fun handleOnPause() {
        super.handleOnPause()
        presenter.onPause()
    }

    /**
     * This is not a lifecycle override, so an intent reaches the presenter only when some caller
     * invokes it; a null intent is passed through unchanged.
     */
    fun handleNewIntent(intent: Intent?) {
        presenter.handleIntent(intent = intent)
    }

    @PluginMethod
    fun installationInfo(call: PluginCall) {
        call.resolve(presenter.getInstallationInfo())
    }

    @PluginMethod
    fun getBadgeNumber(call: PluginCall) {
        call.resolve()
    }

    @PluginMethod
    fun setBadgeNumber(call: PluginCall) {
        call.resolve()
    }

    override fun handleOnStart() {
        super.handleOnStart()
        // Uses a requester bound to the current activity when the platform can request
        // notification permission, and a no-op requester otherwise.
        notificationPermissionRequester =
            if (PlatformSupport.canRequestNotificationPermission()) {
                ActivityPermissionRequester(activity = activity)
            } else {
                NoOpPermissionRequester()
            }
    }

    @PluginMethod
    fun notifyReadyForMessages(call: PluginCall) {
        presenter.onReady()
        call.resolve()
    }

    @PluginMethod
    fun registerForNotifications(call: PluginCall) {
        // The call resolves as soon as this returns, and no permission outcome is passed back to
        // JavaScript.
        presenter.requestPermissionIfNeeded(
            notificationPermissionRequester,
        )
        call.resolve()
    }

    @PluginMethod
    fun subscribe(call: PluginCall) {
        val channel = call.getString("channel")

        // A missing or non-string `channel` rejects the call before the presenter is contacted.
        if (channel == null) {
            call.reject("`channel` not provided")
            return
        }

        // The callback settles the call: success resolves with no data, and failure rejects with
        // the presenter's message.
        presenter.subscribe(
            channel = channel,
        ) { result ->
            when (result) {
                is SubscriptionResult.Success -> call.resolve()

                is SubscriptionResult.Failure -> call.reject(
                    result.message,
                )
            }
        }
    }

    @PluginMethod
    fun unsubscribe(call: PluginCall) {
        val channel = call.getString("channel")

        if (channel == null) {
            call.reject("`channel` not provided")
            return
        }

        presenter.unsubscribe(channel = channel) { result ->
            when (result) {
                is SubscriptionResult.Success -> call.resolve()
                is SubscriptionResult.Failure -> call.reject(
                    result.message,
                )
            }
        }
    }

    @PluginMethod
    fun getPushStatus(call: PluginCall) {
        call.resolve()
    }

    @PluginMethod
    fun subscribedChannels(call: PluginCall) {
        // The lookup is synchronous, and on success the channel list is returned under the key
        // `channels`.
        when (val result = presenter.getSubscribedChannels()) {
            is ChannelListResult.SuccessResult -> call.resolve(
                JSObject().put(
                    "channels",
                    result.channels,
                ),
            )

            is ChannelListResult.ErrorResult -> call.reject(
                result.errorMessage,
            )
        }
    }

    /**
     * The payload must be a JSON object string, because the `JSObject` string constructor throws
     * on invalid JSON.
     */
    override fun forward(parseDataPayload: String) {
        notifyListeners(
            PushEvent.MESSAGE_PUSHED.value,
            JSObject(
                parseDataPayload,
            ),
        )
    }

    companion object {
        /**
         * `value` is the event name that JavaScript listeners subscribe to.
         */
        enum class PushEvent(val value: String) {
            MESSAGE_PUSHED(
                value = "messagePushed",
            ),
        }
    }
}
