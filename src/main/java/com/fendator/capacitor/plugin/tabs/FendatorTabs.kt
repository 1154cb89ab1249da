/*
 * Capacitor plugin that manages in-app tab modals and an external login tab for the web layer.
 * Each open call creates a ModalView stored under that call's callbackId, which later calls pass
 * back as tabId; getTabModal looks it up and rejects the call itself when it is missing. The login
 * tab runs in a Custom Tab, and its end is reported once as a closed event, either from a
 * returning intent that carries data or, failing that, on the next resume as a user cancel.
 * Permission requests for matching URLs chain camera first, then location.
 */
package com.fendator.capacitor.plugin.tabs

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.browser.customtabs.CustomTabsIntent
import com.getcapacitor.JSObject
import com.getcapacitor.Logger
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.getcapacitor.annotation.PermissionCallback
import java.util.WeakHashMap

@CapacitorPlugin(
    name = FendatorTabs.PLUGIN_NAME,
    permissions = [
        Permission(alias = FendatorTabs.PERMISSION_FINE_LOCATION, strings = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION]),
        Permission(alias = FendatorTabs.PERMISSION_COARSE_LOCATION, strings = [Manifest.permission.ACCESS_COARSE_LOCATION]),
        Permission(alias = FendatorTabs.PERMISSION_CAMERA, strings = [Manifest.permission.CAMERA]),
    ],
)
class FendatorTabs : Plugin() {
    /**
     * Keyed by the callbackId of the open call; the map holds its keys weakly.
     */
    val modalViews: WeakHashMap<String, ModalView> = WeakHashMap()
    /**
     * Set by requestPermissionsIfNeeded and read by cameraPermissionsCallback to decide whether
     * location is requested next.
     */
    var needsLocationPermission: Boolean = false

    companion object {
        /**
         * URL prefixes that trigger permission requests; location reuses the same list, so any
         * matching URL needs both.
         */
        private val URL_PREFIX_ALLOW_LIST_CAMERA_PERM = listOf("https://app.greatdayhr.com/")
        private val URL_PREFIX_ALLOW_LIST_LOCATION_PERM = URL_PREFIX_ALLOW_LIST_CAMERA_PERM

        const val PLUGIN_NAME = "FendatorTabs"

        const val PERMISSION_FINE_LOCATION = "permissionFineLocation"
        const val PERMISSION_COARSE_LOCATION = "permissionCoarseLocation"
        const val PERMISSION_CAMERA = "permissionCamera"
        const val CAMERA_CALLBACK_FUNCTION_NAME = "cameraPermissionsCallback"
        const val LOCATION_CALLBACK_FUNCTION_NAME = "locationPermissionsCallback"

        /**
         * Set in handleOnStart; static helpers reach the plugin through it.
         */
        private var _instance: FendatorTabs? = null

        val instance: FendatorTabs
            get() {
                // Throws until handleOnStart has run at least once.
                if (_instance == null) {
                    throw Exception("TabsPlugin not initialized!")
                }

                return _instance ?: throw AssertionError()
            }

        /**
         * Tags the event with the call's callbackId as tabId, which is the key used in modalViews,
         * and wraps the data under result.
         */
        fun notifyTabListeners(call: PluginCall, event: TabEvent, data: JSObject) {
            val notificationData =
                JSObject().apply {
                    put("tabId", call.callbackId)
                    put("result", data)
                }

            instance.notifyListeners(event.label, notificationData)
        }
    }

    /**
     * Track the single pending login tab; both are cleared once its closed event is sent.
     */
    var loginTabId: String? = null
    var loginTabUrl: String? = null

    private fun getTabModal(call: PluginCall): ModalView? {
        // Rejects the call itself on a missing or unknown tabId, so callers only need to return on
        // null.
        let {
            val tabId = call.getString("tabId")
            if (tabId == null) {
                call.reject("`tabId` not provided")
                return null
            } else {
                val modal = modalViews[tabId]

                if (modal == null) {
                    call.reject("No tab found with tabId: $tabId")
                    return null
                }
                return modal
            }
        }
    }

    @PluginMethod
    fun close(call: PluginCall) {
        val tabModal = getTabModal(call) ?: return

        tabModal.close()
        call.resolve()
    }

    fun getTabUserAgent(call: PluginCall): String {
        val customUserAgent = call.getString("customUserAgent")

        return customUserAgent ?: this.bridge.webView.settings.userAgentString
    }

    @PluginMethod
    fun open(call: PluginCall) {
        // The string names the activity callback method pickFileResult below.
        val tabModal = ModalView(this, "pickFileResult")

        this.modalViews[call.callbackId] = tabModal
        // The call is not resolved here; it is handed to the modal, which is shown on the main
        // thread.
        this.bridge.executeOnMainThread {
            tabModal.show(call, getTabUserAgent(call))
        }
    }

    @PluginMethod
    fun openUrl(call: PluginCall) {
        call.getString("url")?.also { url ->
            let {
                val tabModal = getTabModal(call) ?: return

                this.bridge.executeOnMainThread {
                    // Resolves only after the load has been started on the main thread.
                    tabModal.webView.loadUrl(url)
                    call.resolve()
                }
            }
        } ?: run {
            call.reject("`url` not provided")
        }
    }

    @PluginMethod
    fun setRightButton(call: PluginCall) {
        val tabModal = getTabModal(call) ?: return
        val title = call.getString("title")
        val icon = call.getString("icon")

        // Either one is enough to proceed.
        if (title == null && icon == null) {
            call.reject("`title` or `icon` should be provided")
            return
        }

        val payload =
            JSObject().apply {
                put("title", title)
                put("icon", icon)
            }

        this.bridge.executeOnMainThread {
            tabModal.setRightButton(payload)
            call.resolve()
        }
    }

    @PluginMethod
    fun setTitle(call: PluginCall) {
        val tabModal = getTabModal(call) ?: return
        val title = call.getString("title")

        if (title == null) {
            call.reject("`title` not provided")
            return
        }

        // Unlike the other setters, this runs on the calling thread rather than through
        // executeOnMainThread.
        tabModal.setTitle(title)
        call.resolve()
    }

    fun notifyListenersWrapper(
        eventName: String,
        data: JSObject,
    ) {
        this.notifyListeners(eventName, data)
    }

    fun notifyLoginTabClosed(
        userCancelled: Boolean,
        url: String?,
    ) {
        val event = TabEvent.CLOSED.label
        val data = JSObject()
        // Returns early with no event when no login tab is pending, which makes repeated resumes
        // harmless.
        data.put("tabId", this.loginTabId ?: return)

        val result = JSObject()
        result.put("url", url)
        result.put("userCancelled", userCancelled)
        data.put("result", result)

        notifyListenersWrapper(event, data)

        // Clearing here means each login tab yields at most one closed event.
        this.loginTabId = null
        this.loginTabUrl = null
    }

    @PluginMethod
    fun openLoginTab(call: PluginCall) {
        val openUrl = call.getString("url")?.trim()

        // The value is trimmed before the check, so a whitespace-only url is rejected; the stored
        // url is the untrimmed value.
        if (openUrl.isNullOrEmpty()) {
            call.reject("url parameter of call is missing")
        } else {
            this.loginTabUrl = call.getString("url")
            this.loginTabId = call.callbackId
            CustomTabsIntent
                .Builder()
                .build()
                .launchUrl(this.activity, Uri.parse(this.loginTabUrl))

            // Resolves right after launch; the outcome arrives later as a closed event with this
            // tabId.
            call.resolve(JSObject().put("tabId", call.callbackId))
        }
    }

    enum class TabEvent(val label: String) {
        CLOSED("closed"),
        BUTTON_PRESSED("buttonPressed"),
        LOAD_STARTED("loadStarted"),
        LOAD_FINISHED("loadFinished"),
        LOAD_ERROR("loadError"),
    }

    override fun handleOnNewIntent(intent: Intent?) {
        super.handleOnNewIntent(intent)
        if (intent != null) {
            val data: Uri? = intent.data
            if (data != null) {
                // A returning intent with data counts as a completed login and reports the data
                // URI as a string.
                this.notifyLoginTabClosed(false, "" + data)
            }
        }
    }

    override fun handleOnStart() {
        super.handleOnStart()
        _instance = this
    }

    override fun handleOnResume() {
        super.handleOnResume()
        // Android delivers a new intent before onResume, so after a redirect the fields are
        // already cleared and this does nothing; otherwise resuming with the tab still pending is
        // reported as a user cancel.
        this.notifyLoginTabClosed(true, this.loginTabUrl)
    }

    @ActivityCallback
    fun pickFileResult(call: PluginCall, result: ActivityResult) {
        Logger.debug("Got file upload intent result.")

        // The modal may have closed while the picker was open.
        if (null == ModalView.instance) {
            Logger.debug("onActivityResult: ModalView.instance is null (already closed)")

            return
        }

        // Only an OK result with an intent passes the picked URI; a cancel or missing data passes
        // null.
        if (null != result.data && result.resultCode == RESULT_OK) {
            ModalView.instance!!.onFilePicked(result.data?.data)
        } else {
            ModalView.instance!!.onFilePicked(null)
        }
    }

    fun requestCameraPermission(call: PluginCall) {
        requestPermissions(
            arrayOf(PERMISSION_CAMERA),
            call,
            CAMERA_CALLBACK_FUNCTION_NAME,
        )
    }

    fun requestLocationPermission(call: PluginCall) {
        requestPermissions(
            arrayOf(PERMISSION_FINE_LOCATION, PERMISSION_COARSE_LOCATION),
            call,
            LOCATION_CALLBACK_FUNCTION_NAME,
        )
    }

    fun requestPermissions(aliases: Array<String>, call: PluginCall, callbackName: String) {
        this.requestPermissionForAliases(
            aliases,
            call,
            callbackName,
        )
    }

    fun requestPermissionsIfNeeded(url: String, call: PluginCall) {
        // Example: a URL starting with an allow-listed prefix sets both flags; camera is requested
        // now and location is left to cameraPermissionsCallback.
        this.needsLocationPermission = URL_PREFIX_ALLOW_LIST_LOCATION_PERM.firstOrNull {
            url.startsWith(it)
        } != null

        val needsCameraPermission = URL_PREFIX_ALLOW_LIST_CAMERA_PERM.firstOrNull {
            url.startsWith(it)
        } != null

        // Returns after the camera request so location is not requested at the same time; the
        // callback chains it afterwards.
        if (needsCameraPermission) {
            requestCameraPermission(call)

            return
        }

        if (this.needsLocationPermission) {
            requestLocationPermission(call)
        }
    }

    @PermissionCallback
    fun cameraPermissionsCallback(call: PluginCall) {
        if (!this.needsLocationPermission) {
            return
        }

        requestLocationPermission(call)
    }

    @PermissionCallback
    fun locationPermissionsCallback(call: PluginCall) {
        // No-op
    }
}
