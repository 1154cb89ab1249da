/*
 * Exposes system-level calls to the web layer as a Capacitor plugin: dialing telephone URLs,
 * toggling orientation, reporting status bar height, device idiom and the app's signing
 * fingerprint, and controlling screenshots. Screenshot policy is stored as a boolean preference
 * and applied to the window through companion functions, so it can be applied without a plugin
 * instance; setScreenshotsEnabled only writes the preference and then calls that shared path. The
 * orientation methods depend on isPortraitDevice, which load() sets once from the activity's
 * requested orientation.
 */
package com.fendator.capacitor.plugin.system

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.net.Uri
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.microsoft.intune.mam.client.view.MAMWindowManagement
import com.fendator.capacitor.MainActivity
import com.fendator.capacitor.R
import formatting.ByteFormatter
import packagemanagement.PackageManagement
import preferences.AndroidPreferences
import preferences.Preferences
import java.util.Locale

@CapacitorPlugin(name = "FendatorSystem", permissions = [])
class FendatorSystem : Plugin() {
    companion object {
        /**
         * Static, so values measured outside the plugin can be read here; getStatusBarInfo reports
         * a null statusBarHeight to the web layer unchanged.
         */
        var screenDensity: Float? = null
        var statusBarHeight: Int? = null

        /**
         * Argument name read by setScreenshotsEnabled; the stored preference holds its negation.
         */
        const val KEY_SCREENSHOT_ENABLED: String = "enable"

        const val PREF_DISABLE_SCREENSHOTS: String = "PREF_DISABLE_SCREENSHOTS"

        /**
         * Sets FLAG_SECURE when secure is true; otherwise FLAG_SECURE is cleared from the
         * window.
         */
        private fun applySecureFlag(secure: Boolean, activity: AppCompatActivity) {
            if (secure) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                MAMWindowManagement.clearFlags(activity.window, WindowManager.LayoutParams.FLAG_SECURE)
            }
        }

        fun getPreferences(context: Context): Preferences = AndroidPreferences(context)

        fun applyScreenshotPolicy(activity: AppCompatActivity) {
            // Defaults to false, so screenshots stay allowed until a value has been stored.
            val disableScreenshots = getPreferences(activity).getBoolean(PREF_DISABLE_SCREENSHOTS, false)
            // Window flags are changed on the UI thread, so the update is posted there even when
            // this is called from a plugin thread.
            activity.runOnUiThread {
                applySecureFlag(secure = disableScreenshots, activity = activity)
            }
        }
    }

    var isPortraitDevice: Boolean = false

    /**
     * Built on first use, so the activity must already be attached when getWellKnownConfigOptions
     * first runs.
     */
    private val apkContent: PackageSignatures by lazy {
        PackageSignatures.create(activity)
    }

    fun getLaunchIntentForPackage(url: String): Intent? {
        // When a launch intent is found, the URL is attached as its data; a null result is passed
        // through unchanged.
        return PackageManagement.getLaunchIntentForPackage(this.activity.packageManager, url)?.apply { setData(Uri.parse(url)) }
    }

    fun fireIntentFromActivity(intent: Intent?) {
        this.activity.startActivity(intent)
    }

    /**
     * Tries the dialer first; any exception from starting it falls back to the package launch
     * intent, and the result is false only if that also throws. Example: the dialer start throws,
     * the fallback starts, so the result is true.
     */
    fun fireDialerIntent(url: String): Boolean {
        val phoneCallIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
        var completed = true
        try {
            this.fireIntentFromActivity(phoneCallIntent)
        } catch (e: Exception) {
            completed = this.fireFallbackIntent(url)
        }

        return completed
    }

    fun fireFallbackIntent(url: String): Boolean {
        var completed = true
        val fallbackIntent = this.getLaunchIntentForPackage(url)
        try {
            this.fireIntentFromActivity(fallbackIntent)
        } catch (e: Exception) {
            completed = false
        }
        return completed
    }

    override fun load() {
        super.load()

        // Captured once at load: only a plugin whose activity was locked to portrait ever changes
        // orientation in allowAnyOrientation and forcePortrait.
        this.isPortraitDevice = this.activity.requestedOrientation == SCREEN_ORIENTATION_PORTRAIT
    }

    @PluginMethod
    fun disableScrolling(call: PluginCall) {
        // No-op on Android
        call.resolve()
    }

    @PluginMethod
    fun allowAnyOrientation(call: PluginCall) {
        // Activities that were not portrait-locked keep their orientation untouched.
        if (this.isPortraitDevice) {
            this.activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR
        }

        call.resolve()
    }

    @PluginMethod
    fun forcePortrait(call: PluginCall) {
        // Restores the portrait lock only for activities that started with it.
        if (isPortraitDevice) {
            this.activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        call.resolve()
    }

    @PluginMethod
    fun openTelephoneUrl(call: PluginCall) {
        call.getString("url")?.also { url ->
            if (url.startsWith("tel:")) {
                val completed = fireDialerIntent(url)
                call.resolve(JSObject().put("completed", completed))
            } else {
                call.reject("Must provide a telephone url")
            }
        } ?: run {
            call.reject("Must provide a url to open")
        }
    }

    /**
     * Not used on Android!
     */
    @PluginMethod
    fun updateStatusBarColor(call: PluginCall) {
        call.resolve()
    }

    @PluginMethod
    fun getStatusBarInfo(call: PluginCall) {
        // Resolves first, so the web side gets the height, possibly null, whatever happens with
        // the UI change that follows.
        call.resolve(JSObject().put("height", statusBarHeight))

        if (statusBarHeight != null) {
            // The cast requires the bridge's activity to be MainActivity.
            val mainActivity = this.bridge.activity as MainActivity
            mainActivity.runOnUiThread {
                mainActivity.hideSystemUi()
            }
        }
    }

    @PluginMethod
    fun getWellKnownConfigOptions(call: PluginCall) {
        // Any failure while reading or formatting the signature, including the non-null assertion
        // in PackageSignatures, rejects the call and returns before resolving.
        val signature = try {
            ByteFormatter
                .format(apkContent.getSignature().toByteArray(), ":")
                .uppercase(Locale.ROOT)
        } catch (e: Exception) {
            e.printStackTrace()
            call.reject("Failed to retrieve signature")
            return
        }

        call.resolve(
            JSObject().apply {
                put("androidSigningKeySignature", signature)
                put("androidPackageName", this@FendatorSystem.activity.packageName)
            }
        )
    }

    @PluginMethod
    fun setScreenshotsEnabled(call: PluginCall) {
        // A missing flag counts as false, so a call without it disables screenshots.
        val enable = call.getBoolean(KEY_SCREENSHOT_ENABLED) ?: false

        // Stores the inverse: enable=true writes PREF_DISABLE_SCREENSHOTS=false, and the shared
        // policy then applies it to the window.
        getPreferences(this.activity).setBoolean(PREF_DISABLE_SCREENSHOTS, !enable)

        applyScreenshotPolicy(this.activity)

        call.resolve()
    }

    @PluginMethod
    fun getUserInterfaceIdiom(call: PluginCall) {
        call.resolve(
            JSObject().put(
                "idiom",
                if (this.activity.resources.getBoolean(R.bool.isPhone)) "phone" else "tablet",
            ),
        )
    }
}
