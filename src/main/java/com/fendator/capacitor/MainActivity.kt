/*
 * Hosts the Capacitor bridge for the app. onCreate registers the plugin classes before the bridge
 * is built. onStart attaches the web clients once and adds a layout listener that measures the
 * status bar, and onResume rebuilds the shared Coil image loader. The nested
 * StatusBarLayoutListener reads the status bar height from the decor view's visible frame and
 * writes it with the density into FendatorSystem's static fields. It then calls back into the
 * activity to install a bottom-inset listener on the content view. The companion's helpers forward
 * to the activity's private methods, which is how the nested listener and the delayed callback in
 * hideSystemUi reach them.
 */
package com.fendator.capacitor

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.SvgDecoder
import coil.memory.MemoryCache

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.CookieManager

import chrome.AppWebChromeClient
import app.offline.OfflineWebViewClient
import plugins.PluginLookup

import com.getcapacitor.BridgeActivity
import com.microsoft.intune.mam.client.view.MAMWindowManagement
import com.fendator.capacitor.app.App
import com.fendator.capacitor.plugin.analytics.FendatorAnalytics
import com.fendator.capacitor.plugin.chirper.FendatorChirper
import com.fendator.capacitor.plugin.deepLink.FendatorDeepLink
import com.fendator.capacitor.plugin.documentViewer.FendatorDocumentViewer
import com.fendator.capacitor.plugin.filePicker.FendatorFilePicker
import com.fendator.capacitor.plugin.imageGallery.FendatorImageGallery
import com.fendator.capacitor.plugin.kvStore.FendatorKVStore
import com.fendator.capacitor.plugin.mail.FendatorMail
import com.fendator.capacitor.plugin.parse.FendatorParse
import com.fendator.capacitor.plugin.passcode.FendatorPasscode
import com.fendator.capacitor.plugin.podcast.FendatorPodcast
import com.fendator.capacitor.plugin.system.FendatorSystem
import com.fendator.capacitor.plugin.tabs.FendatorTabs

import kotlin.math.roundToInt

import platform.PlatformSupport

class MainActivity : BridgeActivity() {

    /**
     * Each helper takes the activity as a parameter, because the companion has no activity
     * instance of its own.
     */
    private companion object {
        /**
         * 0.2 is handed to the memory cache builder as its single tuning value.
         */
        private fun buildMemoryCache(activity: MainActivity): MemoryCache {
            return MemoryCache.Builder(activity)
                .maxSizePercent(0.2)
                .build()
        }

        private fun runStatusBarSetup(activity: MainActivity) {
            activity.makeStatusBarTransparent()
        }

        /**
         * Pads only the bottom, by the system window inset, and sets the other three sides to
         * zero; the insets are returned unchanged, so nothing is consumed here.
         */
        private fun applyBottomInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bottomInset = insets.systemWindowInsetBottom
            v.setPadding(0, 0, 0, bottomInset)
            return insets
        }

        fun applyWindowInsets(activity: MainActivity) {
            activity.setupInsetsListener()
        }
    }

    /**
     * Set by attachBridgeOnce so that only the first onStart of this activity instance installs
     * the web clients; the flag is not saved, so a recreated activity attaches them again.
     */
    private var chromeClientAttached = false

    /**
     * Keeps the decor view and the activity, and is called on every global layout pass of the
     * decor view until it measures a positive status bar height.
     */
    class StatusBarLayoutListener(private val group: ViewGroup, private val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val visibleDisplayFrame = Rect()
            group.getWindowVisibleDisplayFrame(visibleDisplayFrame)
            val measuredTopHeight = visibleDisplayFrame.top
            // Dividing densityDpi by the 160 dpi baseline gives the scale factor, and dividing the
            // frame's top in pixels by it gives dp: at 480 dpi the density is 3.0, and a top of 72
            // px gives 24.0, stored as 24.
            val density = activity.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            val statusBarHeight = measuredTopHeight / density
            // A non-positive height means the frame has not been laid out yet, so nothing is
            // stored, insets are not set up and the next layout pass measures again.
            if (statusBarHeight <= 0.0f) return
            // Runs once: the listener removes itself on the first pass that measures a height.
            group.viewTreeObserver.removeOnGlobalLayoutListener(this)
            FendatorSystem.screenDensity = density
            FendatorSystem.statusBarHeight = statusBarHeight.roundToInt()
            // In multi-window mode the status bar counts only when window metrics are supported and
            // the window sits in the upper half; otherwise it is zero.
            if (activity.isInMultiWindowMode) {
                FendatorSystem.statusBarHeight = 0
                if (PlatformSupport.supportsWindowMetrics() && activity.isWindowInUpperHalf()) {
                    FendatorSystem.statusBarHeight = statusBarHeight.roundToInt()
                }
            }
            // Installs the bottom-inset listener on the content view; each onStart adds a new
            // layout listener, so this runs again after every start and replaces the earlier inset
            // listener.
            applyWindowInsets(activity)
        }
    }

    private fun setupInsetsListener() {
        // Expects the first child of android.R.id.content to be a ViewGroup; both casts throw if
        // the view tree is laid out differently.
        val appView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        ViewCompat.setOnApplyWindowInsetsListener(appView) { view, insets ->
            applyBottomInset(view, insets)
        }
    }
    private fun registerLayoutListener() {
        val group = window.decorView as ViewGroup
        val layoutListener = StatusBarLayoutListener(group, this)
        group.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Builds a Coil loader that adds SVG and GIF decoders and reuses the OkHttp client held by
     * App. Coil.setImageLoader then makes it the process-wide default, replacing whichever loader
     * was set before.
     */
    private fun initImageLoader() {
        val builder = ImageLoader.Builder(this)
        val components = ComponentRegistry.Builder()
            .add(SvgDecoder.Factory())
            .add(GifDecoder.Factory())
            .build()
        val imageLoader = builder
            .components(components)
            .memoryCache { buildMemoryCache(this) }
            .okHttpClient((application as App).httpClient)
            .crossfade(true)
            .build()
        Coil.setImageLoader(imageLoader)
    }

    private fun attachBridgeOnce() {
        if (chromeClientAttached) return
        val webView = bridge.webView
        webView.webChromeClient = AppWebChromeClient(bridge)
        bridge.setWebViewClient(OfflineWebViewClient(bridge))
        chromeClientAttached = true
    }

    /**
     * The translucent-status flag is cleared through the MAM wrapper, and the window is told to
     * draw the system bar backgrounds itself; statusBarColor takes effect only with both of these
     * in place.
     */
    private fun makeStatusBarTransparent() {
        val mamWindow = window
        MAMWindowManagement.clearFlags(mamWindow, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        mamWindow.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.parseColor("#66000000")
        }
    }

    /**
     * Compares the window's top edge with half of the window's own height: bounds with top 0 and
     * height 1200 give 0 < 600, so true. The layout listener calls this only after
     * PlatformSupport.supportsWindowMetrics() returns true.
     */
    fun isWindowInUpperHalf(): Boolean {
        val wm: WindowManager = windowManager
        val bounds = wm.currentWindowMetrics.bounds
        return bounds.top < bounds.height() / 2
    }

    /**
     * ORs the stable and fullscreen layout flags into the decor view's current flags, so no other
     * flag is cleared. After 300 ms on the main looper it makes the status bar transparent through
     * the companion helper.
     */
    fun hideSystemUi() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = decorView.systemUiVisibility or uiOptions
        Handler(Looper.getMainLooper()).postDelayed({
            runStatusBarSetup(this)
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the portrait_only resource is false, requestedOrientation is left as it is.
        if (resources.getBoolean(com.fendator.capacitor.R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Plugins must be registered before super.onCreate, which builds the bridge that loads
        // them.
        registerPlugin(FendatorAnalytics::class.java)
        registerPlugin(FendatorChirper::class.java)
        registerPlugin(FendatorDeepLink::class.java)
        registerPlugin(FendatorDocumentViewer::class.java)
        registerPlugin(FendatorFilePicker::class.java)
        registerPlugin(FendatorImageGallery::class.java)
        registerPlugin(FendatorKVStore::class.java)
        registerPlugin(FendatorMail::class.java)
        registerPlugin(FendatorParse::class.java)
        registerPlugin(FendatorPasscode::class.java)
        registerPlugin(FendatorPodcast::class.java)
        registerPlugin(FendatorSystem::class.java)
        registerPlugin(FendatorTabs::class.java)
        super.onCreate(savedInstanceState)
        FendatorSystem.applyScreenshotPolicy(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent goes on to the parse plugin only when PluginLookup finds it on the bridge;
        // otherwise only super.onNewIntent handles it.
        val parsePlugin = PluginLookup.findParsePlugin(bridge)
        parsePlugin?.handleNewIntent(intent)
    }

    override fun onPause() {
        Log.v("MainActivity", "onPause")
        // Save and flush CookieStore to disk
        CookieManager.getInstance().flush()
        super.onPause()
    }

    override fun onResume() {
        Log.v("MainActivity", "onResume")
        // Runs again on every resume, so the image loader is reconfigured each time.
        initImageLoader()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        attachBridgeOnce()
        // accept third-party cookies in the bridge's web view
        val webView = bridge.webView
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // onStart runs again after every stop, so each start adds a fresh listener that measures
        // the status bar again and removes itself once it succeeds.
        registerLayoutListener()
    }
}
