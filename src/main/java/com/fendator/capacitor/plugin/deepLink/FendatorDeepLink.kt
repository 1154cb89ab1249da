package com.fendator.capacitor.plugin.deepLink

import android.content.Intent
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.fendator.capacitor.plugin.FendatorPlugin

@CapacitorPlugin(name = "FendatorDeepLink")
class FendatorDeepLink : FendatorPlugin() {

    private companion object {

        @Deprecated("Defined in Capacitor.")
        const val EVENT_URL_OPEN = "appUrlOpen"

        @Deprecated("Defined in Capacitor.")
        const val KEY_URL = "url"
    }

    /**
     * Holds at most one undelivered intent; a newer one arriving while inactive or not ready
     * replaces it.
     */
    private var pendingIntent: Intent? = null

    // should be true after app has receive 'notifyReadyForMessages' call.
    private var readyForMessages: Boolean = false

    /** Plugin must be aware of it's own lifecycle for this to work:
     *
     * 1. On Plugin pause.
     *  Flag the plugin "dead" so that it doesn't receive any
     *  new intents.
     *
     * 2. If no intent has been handled and plugin resumes.
     *  Check and notifyListener for a pending Intent.
     *
     * 3. If intent was handled and plugin resumes.
     *  Do nothing. Already handled the Intent.
     *
     * 4. If intent arrives and plugin alive.
     *  Notify new intent and update lifecycle state.
     *
     * 5. If intent arrives and plugin is paused.
     *  Store Intent for next resume.
     */

    // flag if app can receive messages or not.
    private var pluginIsActive: Boolean = false

    override fun handleOnPause() {
        super.handleOnPause()
        pluginIsActive = false
    }

    override fun handleOnResume() {
        super.handleOnResume()
        pluginIsActive = true
        // Replays an intent held back while paused or before the web app was ready.
        if (pendingIntent != null && readyForMessages) {
            handleOnNewIntent(pendingIntent)
        }
    }

    override fun handleOnNewIntent(pendingIntent: Intent?) {
        super.handleOnNewIntent(pendingIntent)
        // Both flags must be set to deliver. Otherwise the intent is stored, and a null intent
        // clears any stored one.
        if (pluginIsActive && readyForMessages) {
            val action = pendingIntent?.action
            val data = pendingIntent?.data
            // Only VIEW intents carrying a URI reach listeners; any other intent is still consumed
            // and dropped.
            if (Intent.ACTION_VIEW == action && data != null) {
                val ret = JSObject().put(KEY_URL, data.toString())
                notifyListeners(EVENT_URL_OPEN, ret)
            }
            // The intent is handled now and must not be delivered again on the next resume.
            this.pendingIntent = null
            return
        }
        // This is a normal (or delayed) intent - store it for later delivery.
        this.pendingIntent = pendingIntent
    }

    @PluginMethod
    fun notifyReadyForMessages(call: PluginCall) {
        readyForMessages = true
        // Delivers an intent that arrived before readiness, but only if the plugin is active;
        // otherwise it stays stored.
        handleOnNewIntent(pendingIntent)
        call.resolve()
    }
}
