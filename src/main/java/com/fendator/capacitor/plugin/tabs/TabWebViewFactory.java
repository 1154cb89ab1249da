/*
 * Builds and configures a WebView for a tab, wiring its chrome and client callbacks to a ModalView
 * and to the FendatorTabs plugin reached through the host activity's bridge. createWebView stores
 * the new view in a field, so getWebView returns null until it is called, and each later call
 * replaces the stored view. Page events, progress, downloads, file choosing and auth requests go
 * to the ModalView, while location and camera requests from pages are answered from the plugin's
 * permission states. Pop-up windows go to a throwaway WebView whose first loaded resource URL is
 * loaded in the main view instead.
 */
package com.fendator.capacitor.plugin.tabs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.Logger;
import com.getcapacitor.PermissionState;
import com.getcapacitor.PluginCall;
import com.microsoft.intune.mam.client.widget.MAMWebView;
import com.fendator.capacitor.MainActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Factory to create WebView instances
 */
public class TabWebViewFactory {

    private Activity activity;
    private WebView webView;

    private ModalView modalView;

    /**
     * The activity must be a MainActivity, because getFendatorTabs casts it to one.
     */
    public TabWebViewFactory(ModalView modalView, Activity activity) {
        this.webView = null;
        this.modalView = modalView;
        this.activity = activity;
    }

    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        modalView.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
    }

    /**
     * Looks the plugin up by name on every call, so callbacks always see the instance currently
     * registered with the bridge; a non-MainActivity activity throws ClassCastException here.
     */
    public FendatorTabs getFendatorTabs() {
        MainActivity mainActivity = (MainActivity)activity;
        return (FendatorTabs) mainActivity.getBridge().getPlugin(FendatorTabs.PLUGIN_NAME).getInstance();
    }

    protected final WebView getWebView() {
        return webView;
    }

    /**
     * Create a new WebView instance
     */
    public WebView createWebView(String userAgent, PluginCall call) {
        webView = new MAMWebView(activity);

        // Third-party cookies are accepted for this view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.setDownloadListener((url, userAgent1, contentDisposition, mimetype, contentLength) -> onDownloadStart(url, userAgent1, contentDisposition, mimetype, contentLength));

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setAllowContentAccess(true);

        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);

        webViewSettings.setGeolocationEnabled(true);

        // Initial scale 1 with a wide viewport starts pages zoomed out; pinch zoom stays on while
        // the on-screen zoom buttons are hidden.
        webView.setInitialScale(1);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);

        webViewSettings.setAllowFileAccessFromFileURLs(false);
        webViewSettings.setAllowUniversalAccessFromFileURLs(false);

        webViewSettings.setMediaPlaybackRequiresUserGesture(false);

        // Lets scripts open windows without a user gesture, which reaches onCreateWindow below.
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new MAMWebView(activity);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        webView.loadUrl(url);
                        newWebView.removeAllViews();
                        newWebView.destroy();
                    }
                });

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                FendatorTabs instance = getFendatorTabs();
                boolean access = instance.getPermissionState(FendatorTabs.PERMISSION_FINE_LOCATION) == PermissionState.GRANTED;
                // Location is allowed if either fine or coarse permission is granted; the false
                // argument keeps the decision from being remembered for the origin.
                access |= instance.getPermissionState(FendatorTabs.PERMISSION_COARSE_LOCATION) == PermissionState.GRANTED;
                callback.invoke(origin, access, false);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Requests without video capture are denied outright; for one asking for audio and
                // video, only video is granted when camera permission is held.
                List<String> permissionsNeeded = Arrays.asList(request.getResources());

                if (!permissionsNeeded.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    request.deny();
                    return;
                }

                FendatorTabs instance = getFendatorTabs();
                if (instance.getPermissionState(FendatorTabs.PERMISSION_CAMERA) == PermissionState.GRANTED) {
                    request.grant(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                }
                else {
                    request.deny();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                modalView.updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means ModalView now owns filePathCallback and must answer it.
                modalView.showFileChooser(filePathCallback, fileChooserParams);

                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                modalView.handleLoadResource(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                modalView.handlePageFinished(url);
                // After every finished page the plugin gets the URL and the original call to
                // decide whether permissions are needed.
                getFendatorTabs().requestPermissionsIfNeeded(url, call);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                modalView.handlePageStarted(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the description and failing URL are passed on; the error code is dropped.
                modalView.handleReceivedError(description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Logger.debug("WebViewProxy::onReceivedHttpAuthRequest");
                // When handleHttpAuthRequest returns true the default handling runs, which cancels
                // the request; otherwise ModalView answers the handler.
                if (modalView.handleHttpAuthRequest(view, handler, host, realm)) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in order: ModalView first, then about URLs are swallowed, then http
                // and https load here. For example, "mailto:a@b" reaches the final branch, is
                // opened outside and returns true.
                if (modalView.handleUrl(url)) {
                    return true;
                }

                if (url.startsWith("about")) {
                    return true;
                }

                if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                }

                // Other schemes are opened outside of this WebView
                Uri originalUri = Uri.parse(url);
                // The null second argument is passed as is to openExternally.
                ModalView.openExternally(originalUri, null);

                return true;
            }
        });

        return webView;
    }

}
