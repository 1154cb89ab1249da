/*
 * Hosts one in-app browser tab in a full-screen dialog and reports its life to the web app as
 * FendatorTabs events tied to the opening call. show builds the views, registers the instance in
 * the companion and resolves the call with its id. The handle methods turn web view events into
 * tab events and bar updates. close is posted to the main thread and tears down in a fixed order,
 * after which handleUrl stops all navigation. File choosing leaves through the plugin's activity
 * result and the chosen URI comes back through onFilePicked.
 */
package com.fendator.capacitor.plugin.tabs

import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewDatabase
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import coil.load
import com.fendator.capacitor.R
import com.getcapacitor.JSObject
import com.getcapacitor.Logger
import com.getcapacitor.PluginCall

/**
 * A web tab shown modally above the app: a full-screen dialog with a bar (close, title, right button),
 * a progress bar and the tab's WebView. Created on the plugin thread; its views are built in [show] on the
 * main thread, and updates that come from the plugin thread are posted there.
 */
class ModalView(private val plugin: FendatorTabs, private val activityResultCallbackName: String) {
    /**
     * Lets close and setTitle be called from the plugin thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * call, the views and webView are lateinit and set only in show. Methods that read them work
     * only after show, though close before show just returns because dialog is still null.
     */
    private lateinit var call: PluginCall
    /**
     * Non-null only while the tab is open; close clears it first.
     */
    private var dialog: Dialog? = null
    private lateinit var titleView: TextView
    private lateinit var rightButton: Button
    private lateinit var rightIcon: ImageButton
    private lateinit var progressBar: ProgressBar
    /**
     * The pending web file chooser callback. Each one is answered once, with null when it is
     * replaced or the tab closes.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    lateinit var webView: WebView

    companion object {
        /**
         * The most recently shown tab. close clears it only while it still points at the closing
         * tab, so closing an older tab leaves a newer one registered.
         */
        var instance: ModalView? = null

        /** Opens a URI that the tab can't show (another scheme) in the app that handles it, else loads fallbackUrl. */
        @JvmStatic
        fun openExternally(uri: Uri, fallbackUrl: String?) {
            val context = instance?.plugin?.activity ?: return
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // When no app handles the URI, the tab loads fallbackUrl instead, or does nothing
                // if there is none.
                fallbackUrl?.let { instance?.webView?.loadUrl(it) }
            }
        }
    }

    fun show(call: PluginCall, userAgent: String) {
        this.call = call
        val activity = plugin.activity
        webView = TabWebViewFactory(this, activity).createWebView(userAgent, call)
        val closeButton = Button(activity).apply {
            text = activity.getString(R.string.tabs_close)
            setOnClickListener { close() }
        }
        titleView = TextView(activity).apply { setSingleLine() }
        rightButton = Button(activity).apply {
            visibility = View.GONE
            // Both right controls send the same BUTTON_PRESSED event; setRightButton shows at most
            // one of them.
            setOnClickListener { FendatorTabs.notifyTabListeners(call, FendatorTabs.TabEvent.BUTTON_PRESSED, JSObject()) }
        }
        rightIcon = ImageButton(activity).apply {
            visibility = View.GONE
            setOnClickListener { FendatorTabs.notifyTabListeners(call, FendatorTabs.TabEvent.BUTTON_PRESSED, JSObject()) }
        }
        progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val bar = LinearLayout(activity).apply {
            addView(closeButton)
            // Width 0 with weight 1 gives the title the space the buttons leave.
            addView(titleView, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(rightButton)
            addView(rightIcon)
        }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(progressBar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            // Height 0 with weight 1 gives the web view all the height below the bar and the
            // progress bar.
            addView(webView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        // Back cancels through close, so teardown and the CLOSED event match the close button.
        dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(root)
            setOnCancelListener { close() }
            show()
        }
        // Registered only once the dialog is up. The call's callbackId is the tabId returned here
        // and the key close removes from plugin.modalViews.
        instance = this
        call.resolve(JSObject().put("tabId", call.callbackId))
    }

    fun close() {
        mainHandler.post {
            // Clearing dialog first makes close idempotent: a second posted close finds null and
            // returns, so CLOSED is sent only once.
            val shown = dialog ?: return@post
            dialog = null
            // A waiting file chooser is answered with null before the web view is destroyed.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            shown.dismiss()
            webView.destroy()
            if (instance === this) instance = null
            plugin.modalViews.remove(call.callbackId)
            FendatorTabs.notifyTabListeners(call, FendatorTabs.TabEvent.CLOSED, JSObject())
        }
    }

    fun setTitle(title: String) {
        mainHandler.post { titleView.text = title }
    }

    fun setRightButton(payload: JSObject) {
        val title = payload.getString("title")
        val icon = payload.getString("icon")
        rightButton.text = title
        // With a title and no icon, only the text button shows. With an icon, with or without a
        // title, only the icon button shows and the title becomes its description. With neither,
        // both are hidden.
        rightButton.visibility = if (title != null && icon == null) View.VISIBLE else View.GONE
        rightIcon.contentDescription = title
        rightIcon.visibility = if (icon != null) View.VISIBLE else View.GONE
        if (icon != null) rightIcon.load(icon)
    }

    fun updateProgress(progress: Int) {
        progressBar.progress = progress
        // 100 or more hides the bar and any lower value shows it again; handlePageStarted also
        // shows it.
        progressBar.visibility = if (progress >= 100) View.GONE else View.VISIBLE
    }

    fun handleLoadResource(url: String) {
        Logger.verbose("ModalView", "loading resource $url")
    }

    fun handlePageStarted(url: String) {
        progressBar.visibility = View.VISIBLE
        FendatorTabs.notifyTabListeners(call, FendatorTabs.TabEvent.LOAD_STARTED, JSObject().put("url", url))
    }

    fun handlePageFinished(url: String) {
        // A title set through setTitle is kept; only an empty title is filled from the page.
        if (titleView.text.isNullOrEmpty()) titleView.text = webView.title
        FendatorTabs.notifyTabListeners(call, FendatorTabs.TabEvent.LOAD_FINISHED, JSObject().put("url", url))
    }

    fun handleReceivedError(description: String, failingUrl: String) {
        FendatorTabs.notifyTabListeners(call, FendatorTabs.TabEvent.LOAD_ERROR, JSObject().put("message", description).put("url", failingUrl))
    }

    /** Answers with credentials the web view database keeps; true lets the default handling (cancel) run. */
    fun handleHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String): Boolean {
        @Suppress("DEPRECATION")
        val credentials = WebViewDatabase.getInstance(view.context).getHttpAuthUsernamePassword(host, realm)
        // Stored credentials come as username then password; if none exist, the array is short or
        // the username is null, the default handling runs.
        if (credentials == null || credentials.size < 2 || credentials[0] == null) return true
        handler.proceed(credentials[0], credentials[1])
        return false
    }

    /** A closed tab navigates no more. */
    fun handleUrl(url: String): Boolean = dialog == null

    fun showFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) {
        // An earlier chooser still waiting is answered with null, so only one callback is pending.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        plugin.startActivityForResult(call, fileChooserParams.createIntent(), activityResultCallbackName)
    }

    fun onFilePicked(uri: Uri?) {
        // Hands back at most one URI; a null URI reports null to the web view.
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }

    /** A download in the tab goes to the system's download manager, with the tab's user agent and cookies. */
    fun startDownload(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long) {
        Logger.debug("ModalView", "download $url ($mimeType, $contentLength bytes)")
        // The file name is guessed from the URL, Content-Disposition and mime type. The file is
        // saved in the public Downloads folder, and its notification stays after completion.
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(mimeType)
            .addRequestHeader("User-Agent", userAgent)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType))
        // Sends the web view's cookies for this URL; when there are none, the header is left out.
        CookieManager.getInstance().getCookie(url)?.let { request.addRequestHeader("Cookie", it) }
        (plugin.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
