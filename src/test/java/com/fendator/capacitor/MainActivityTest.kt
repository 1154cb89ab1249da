/*
 * Launches the main activity through the test host. It then checks the activity's start state, and
 * checks that the application's shared HTTP client sends WebView cookies to a local plain-HTTP
 * server.
 */
package com.fendator.capacitor

import android.content.pm.ActivityInfo
import android.webkit.CookieManager
import app.offline.OfflineWebViewClient
import chrome.AppWebChromeClient
import com.fendator.capacitor.app.App
import com.fendator.capacitor.host.AppHost
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a newly launched activity; no
     * outcome lines are printed.
     */
    private val host = AppHost(print = false).launch()

    @Test
    fun startLocksPortraitAndAttachesTheAppWebViewClients() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.requestedOrientation)
        assertTrue(shadowOf(host.bridge.webView).webChromeClient is AppWebChromeClient)
        assertTrue(shadowOf(host.bridge.webView).webViewClient is OfflineWebViewClient)
    }

    @Test
    fun sharedClientSendsTheWebViewCookies() {
        // Port 0 lets the system choose a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val cookies = mutableListOf<String?>()
        // The handler runs on a server thread, so it records each request's Cookie header under a
        // lock.
        server.createContext("/") { exchange ->
            synchronized(cookies) { cookies.add(exchange.requestHeaders.getFirst("Cookie")) }
            // A length of -1 means a 204 response with no body.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/file"
            // The cookie goes only into the WebView's cookie store, so seeing it at the server
            // shows that the client reads that store.
            CookieManager.getInstance().setCookie(url, "session=abc123")
            val client = (host.activity.application as App).httpClient
            client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(204, it.code) }
            assertEquals(listOf<String?>("session=abc123"), cookies)
        } finally {
            // Stopping with delay 0 frees the port at once, even when an assertion failed.
            server.stop(0)
        }
    }
}
