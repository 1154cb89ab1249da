package com.fendator.capacitor.host

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import keystore.AndroidKeyStoreProvider
import org.robolectric.RuntimeEnvironment
import androidx.core.content.FileProvider
import androidx.media3.session.MediaSessionService
import com.fendator.capacitor.MainActivity
import com.fendator.capacitor.plugin.podcast.service.PodcastService
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import com.getcapacitor.MessageHandler
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginResult
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/**
 * The host's part for the start runner and the tests: launches the app as Android does (App from the
 * manifest, then MainActivity as launcher) and plays the web layer's part (plugin calls, listeners).
 * Every outcome is printed as one line and kept in [lines].
 */
class AppHost(private val print: Boolean = true) {
    val lines = mutableListOf<String>()
    private val settled = mutableSetOf<String>()
    private var nextId = 0
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val bridge: Bridge get() = activity.getBridge()
    private lateinit var handler: Recorder

    fun launch(intent: Intent? = null): AppHost {
        prepare()
        val context = RuntimeEnvironment.getApplication()
        val launch = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(context, MainActivity::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        idle()
        handler = Recorder(bridge, bridge.webView)
        return this
    }

    /** Calls a plugin method as the web layer would and waits (bounded) until it settles. */
    fun call(plugin: String, method: String, options: JSONObject = JSONObject(), waitMillis: Long = 10_000): String? {
        val id = "call-${nextId++}"
        bridge.callPluginMethod(plugin, method, PluginCall(handler, plugin, id, method, JSObject.fromJSONObject(options)))
        return waitFor(waitMillis) { id in settled }
    }

    /** Registers a listener through the plugin's own addListener. */
    fun listen(plugin: String, event: String) {
        val options = JSONObject().put("eventName", event)
        call(plugin, "addListener", options, waitMillis = 2_000)
    }

    fun newIntent(intent: Intent) {
        controller.newIntent(intent)
        idle()
    }

    fun lifecycle(step: String) {
        when (step) {
            "pause" -> controller.pause()
            "resume" -> controller.resume()
            "stop" -> controller.stop()
            "start" -> controller.start()
            else -> throw IllegalArgumentException("unknown lifecycle step $step")
        }
        idle()
    }

    /** Answers the activity the app started last, as the picker, camera or viewer app would. */
    fun result(code: Int, uris: List<Uri>) {
        val started = shadowOf(activity).nextStartedActivityForResult
            ?: throw IllegalStateException("no activity was started for a result")
        val data = Intent()
        if (uris.size == 1) data.data = uris[0]
        if (uris.size > 1) {
            val clip = ClipData.newRawUri(null, uris[0])
            uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
            data.clipData = clip
        }
        shadowOf(activity).receiveResult(started.intent, code, data)
        idle()
    }

    /** The item the app shared last: the ACTION_SEND inside the chooser it started, as (type, stream). */
    fun shared(): Pair<String?, String> {
        waitFor(10_000) { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        check(chooser.action == Intent.ACTION_CHOOSER) { "not a chooser: $chooser" }
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        check(send.action == Intent.ACTION_SEND) { "not a send: $send" }
        @Suppress("DEPRECATION")
        return send.type to send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()
    }

    /** Clicks the shown view whose text or content description is [label] in the front window. */
    fun click(label: String) {
        val view = shown(frontWindow()).firstOrNull { labelOf(it) == label }
            ?: throw IllegalStateException("no shown view labelled $label")
        view.performClick()
        idle()
    }

    /** The front window's shown views, one line each: class, id name, text or description. */
    fun screen(): List<String> = shown(frontWindow()).map { view ->
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        listOfNotNull(view.javaClass.simpleName, id?.let { "#$it" }, labelOf(view)?.let { "\"$it\"" }).joinToString(" ")
    }

    fun frontWindow(): View {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) return dialog.window!!.decorView
        return activity.window.decorView
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Polls in short slices, idling the main looper in between, until [done] or the time is up. */
    fun waitFor(millis: Long, done: () -> Boolean): String? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return lines.lastOrNull()
            Thread.sleep(10)
        }
        idle()
        return null
    }

    private fun record(line: String) {
        synchronized(lines) { lines.add(line) }
        if (print) println(line)
    }

    private inner class Recorder(bridge: Bridge, webView: WebView) : MessageHandler(bridge, webView, null) {
        override fun sendResponseMessage(call: PluginCall, successResult: PluginResult?, errorResult: PluginResult?) {
            val name = "${call.pluginId}.${call.methodName}"
            if (call.methodName == "addListener") {
                val event = call.getString("eventName")
                if (successResult != null) record("EVENT ${call.pluginId}.$event ${successResult}")
                settled.add(call.callbackId)
                return
            }
            if (errorResult != null) {
                record("REJECT $name ${JSONObject(errorResult.toString()).optString("message")}")
            } else {
                record("RESOLVE $name ${successResult ?: "{}"}")
            }
            settled.add(call.callbackId)
        }
    }

    companion object {
        /** A signing certificate for the installed package, as a device has (DER bytes of a test certificate). */
        val CERTIFICATE = ByteArray(32) { (it * 7 + 1).toByte() }
        lateinit var podcastService: ServiceController<PodcastService>

        fun prepare() {
            AndroidKeyStoreProvider.install()
            // A new app process: FileProvider's static root cache would still name an earlier test's data directory.
            FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
            ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
                packageName = "com.google.android.webview"
                versionName = "140.0.7339.0"
            })
            val context = RuntimeEnvironment.getApplication()
            val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            @Suppress("DEPRECATION")
            info.signatures = arrayOf(Signature(CERTIFICATE))
            info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(CERTIFICATE))) }
            // Android binds the podcast's media session service for the app's MediaController; the one of an
            // earlier test in this sandbox is destroyed first (media3 keeps session ids process-wide).
            if (::podcastService.isInitialized) podcastService.destroy()
            podcastService = Robolectric.buildService(PodcastService::class.java).create()
            shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, PodcastService::class.java),
                podcastService.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
        }

        private fun labelOf(view: View): String? =
            (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() } ?: view.contentDescription?.toString()

        private fun shown(root: View): List<View> {
            val out = mutableListOf<View>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                out.add(v)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }
    }
}
