package com.fendator.capacitor

import R0.A0_2
import R0.Y_2

import R2.h_2

import T2.B_2
import T2.s_2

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

import com.getcapacitor.l_2
import com.microsoft.intune.mam.client.view.d_2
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

import k7.a_2

import platform.PlatformSupport

class MainActivity : l_2() {

    private companion object {
        /**
         * 0.2 is handed to the icon loader config builder as its single tuning value.
         */
        private fun buildConfig(activity: MainActivity): a3.c_2 {
            return a3.c_2.a_2(activity)
                .b(0.2)
                .a()
        }

        private fun runStatusBarSetup(activity: MainActivity) {
            activity.makeStatusBarTransparent()
        }

        private fun applyBottomInset(v: View, insets: A0_2): A0_2 {
            val bottomInset = insets.j()
            v.setPadding(0, 0, 0, bottomInset)
            return insets
        }

        fun applyWindowInsets(activity: MainActivity) {
            activity.setupInsetsListener()
        }
    }

    private var chromeClientAttached = false

    class StatusBarLayoutListener(private val group: ViewGroup, private val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Runs once: the listener removes itself on the first layout pass.
            group.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val visibleDisplayFrame = Rect()
            group.getWindowVisibleDisplayFrame(visibleDisplayFrame)
            val measuredTopHeight = visibleDisplayFrame.top
            // Converts pixels to dp, e.g. densityDpi 480 / 160 = 3.0, so a 72 px top edge gives 24
            // dp.
            val density = activity.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            val statusBarHeight = measuredTopHeight / density
            // A non-positive height means the frame has not been laid out yet, so nothing is
            // stored and insets are not set up.
            if (statusBarHeight <= 0.0f) return
            FendatorSystem.screenDensity = density
            FendatorSystem.statusBarHeight = a_2.b(statusBarHeight)
            // In multi-window mode the status bar counts only when the platform is enabled and the
            // window sits in the upper half; otherwise it is zero.
            if (activity.isInMultiWindowMode) {
                FendatorSystem.statusBarHeight = 0
                if (PlatformSupport.instance.isEnabled() && activity.isWindowInUpperHalf()) {
                    FendatorSystem.statusBarHeight = a_2.b(statusBarHeight)
                }
            }
            applyWindowInsets(activity)
        }
    }

    private fun setupInsetsListener() {
        // Pads the first child of the content view, not the decor view, by the bottom inset.
        val appView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        Y_2.A0(appView) { view, insets ->
            applyBottomInset(view, insets)
        }
    }
    private fun registerLayoutListener() {
        val group = window.decorView as ViewGroup
        val richListener = StatusBarLayoutListener(group, this)
        group.viewTreeObserver.addOnGlobalLayoutListener(richListener)
    }

    private fun initPlatformSdk() {
        val config = h_2.a_2(this)
        val resolver = R2.b_2.a_2()
            .a(s_2.a_2())
            .a(B_2.b_2())
            .e()
        val iconLoaderConfig = config
            .i(resolver)
            .l { buildConfig(this) }
            .m((application as App).getHttpClient())
            .k(true)
            .d()
        R2.a_2.c(iconLoaderConfig)
    }

    /**
     * The flag stops onStart from replacing the web view clients on every restart.
     */
    private fun attachBridgeOnce() {
        if (chromeClientAttached) return
        val cooperativeBridge = R
        val webView = cooperativeBridge.H()
        webView.webChromeClient = AppWebChromeClient(cooperativeBridge)
        cooperativeBridge.B0(OfflineWebViewClient(cooperativeBridge))
        chromeClientAttached = true
    }

    private fun makeStatusBarTransparent() {
        val mamWindow = window
        d_2.a(mamWindow, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        mamWindow.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 0x66 alpha gives a roughly 40% opaque black over the content.
            statusBarColor = Color.parseColor("#66000000")
        }
    }

    fun isWindowInUpperHalf(): Boolean {
        val wm: WindowManager = windowManager
        val bounds = wm.currentWindowMetrics.bounds
        // Compares the window's top edge with half of its own height, not the screen's height.
        return bounds.top < bounds.height() / 2
    }

    fun hideSystemUi() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = decorView.systemUiVisibility or uiOptions
        // The 300 ms delay lets the layout flags take effect before the status bar is styled.
        Handler(Looper.getMainLooper()).postDelayed({
            runStatusBarSetup(this)
        }, 300)
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        if (resources.getBoolean(com.fendator.capacitor.R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Plugins must be registered before super.onMAMCreate, which builds the bridge that loads
        // them.
        B0(FendatorAnalytics::class.java)
        B0(FendatorChirper::class.java)
        B0(FendatorDeepLink::class.java)
        B0(FendatorDocumentViewer::class.java)
        B0(FendatorFilePicker::class.java)
        B0(FendatorImageGallery::class.java)
        B0(FendatorKVStore::class.java)
        B0(FendatorMail::class.java)
        B0(FendatorParse::class.java)
        B0(FendatorPasscode::class.java)
        B0(FendatorPodcast::class.java)
        B0(FendatorSystem::class.java)
        B0(FendatorTabs::class.java)
        super.onMAMCreate(savedInstanceState)
    }

    override fun onMAMNewIntent(intent: Intent) {
        super.onMAMNewIntent(intent)
        val parsePlugin = PluginLookup.findParsePlugin(R)
        // A missing Parse plugin is skipped without error.
        parsePlugin?.handleNewIntent(intent)
    }

    override fun onMAMPause() {
        Log.v("MainActivity", "onPause")
        // Save and flush CookieStore to disk
        CookieManager.getInstance().flush()
        super.onMAMPause()
    }

    override fun onMAMResume() {
        Log.v("MainActivity", "onResume")
        // Runs again on every resume, so the icon loader is reconfigured each time.
        initPlatformSdk()
        super.onMAMResume()
    }

    override fun onStart() {
        super.onStart()
        attachBridgeOnce()
        // accept third-party cookies in the bridge's web view
        val webView = R.H()
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // Adds a new one-shot listener on each start, so the status bar height is measured again
        // after every restart.
        registerLayoutListener()
    }
}
