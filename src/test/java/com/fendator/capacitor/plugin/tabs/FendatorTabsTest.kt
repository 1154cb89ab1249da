/*
 * Drives the FendatorTabs plugin through the AppHost bridge, where a call's reply starts with
 * RESOLVE or REJECT and events appear as host lines starting with "EVENT FendatorTabs.<name> ".
 * One test runs a modal tab from open to close, firing its WebView client callbacks by hand.
 * Another checks how the tab's WebChromeClient answers media permission requests, and the third
 * checks a login tab that ends on a deep link or counts as cancelled after a pause and resume.
 */
package com.fendator.capacitor.plugin.tabs

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import com.fendator.capacitor.host.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FendatorTabsTest {
    /**
     * JUnit creates a new instance for each test method, so each test launches its own host.
     */
    private val host = AppHost(print = false).launch()

    private fun tabs(method: String, options: JSONObject = JSONObject()) = host.call("FendatorTabs", method, options)

    /**
     * The space after the name stops one event name from matching a longer one that starts with
     * it.
     */
    private fun events(name: String) = host.lines.filter { it.startsWith("EVENT FendatorTabs.$name ") }

    @Test
    fun modalTabOpensLoadsAndCloses() {
        listOf("loadStarted", "loadFinished", "buttonPressed", "closed").forEach { host.listen("FendatorTabs", it) }
        val opened = tabs("open")!!
        // The tabId comes from the JSON that starts at the reply's first brace: a reply ending in
        // {"tabId":"t1"} gives t1.
        val tabId = JSONObject(opened.substringAfter("{").let { "{$it" }).getString("tabId")
        val modal = ModalView.instance!!

        assertTrue(tabs("openUrl", JSONObject().put("tabId", tabId).put("url", "https://localhost/page.html"))!!.startsWith("RESOLVE"))
        // Robolectric's WebView shadow only records the last loaded URL and loads nothing, so the
        // page start and finish are fired on its client by hand.
        val webView = shadowOf(modal.webView)
        assertEquals("https://localhost/page.html", webView.lastLoadedUrl)
        webView.webViewClient.onPageStarted(modal.webView, "https://localhost/page.html", null)
        webView.webViewClient.onPageFinished(modal.webView, "https://localhost/page.html")
        host.idle()
        // The slashes are escaped because Android's org.json writes / as \/.
        assertTrue(events("loadStarted").single().contains("\"url\":\"https:\\/\\/localhost\\/page.html\""))
        assertTrue(events("loadFinished").single().contains("\"tabId\":\"$tabId\""))

        tabs("setTitle", JSONObject().put("tabId", tabId).put("title", "Payslip"))
        tabs("setRightButton", JSONObject().put("tabId", tabId).put("title", "Done"))
        assertTrue(host.screen().containsAll(listOf("TextView \"Payslip\"", "Button \"Done\"")))
        host.click("Done")
        assertEquals(1, events("buttonPressed").size)

        tabs("close", JSONObject().put("tabId", tabId))
        host.idle()
        assertEquals(1, events("closed").size)
        assertNull(ModalView.instance)
        assertEquals("REJECT FendatorTabs.openUrl No tab found with tabId: $tabId",
            tabs("openUrl", JSONObject().put("tabId", tabId).put("url", "https://localhost/other.html")))
        assertEquals("REJECT FendatorTabs.setTitle `tabId` not provided", tabs("setTitle", JSONObject().put("title", "x")))
    }

    @Test
    fun pageMediaRequestsGetOnlyTheCameraThatIsGranted() {
        tabs("open")
        // With only CAMERA granted, a request for video and audio is granted video alone, and a
        // request for audio alone is denied rather than granted nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val answers = mutableListOf<String>()
        fun request(vararg resources: String) = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://localhost/")
            override fun getResources() = arrayOf(*resources)
            override fun grant(granted: Array<String>) { answers += "grant " + granted.joinToString() }
            override fun deny() { answers += "deny" }
        }
        val chrome = shadowOf(ModalView.instance!!.webView).webChromeClient
        chrome.onPermissionRequest(request(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE))
        chrome.onPermissionRequest(request(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
        assertEquals(listOf("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, "deny"), answers)
    }

    @Test
    fun loginTabReportsRedirectOrCancel() {
        host.listen("FendatorTabs", "closed")
        assertTrue(tabs("openLoginTab", JSONObject().put("url", "https://localhost/login"))!!.contains("tabId"))
        assertEquals(Uri.parse("https://localhost/login"), shadowOf(host.activity).nextStartedActivity.data)
        // The deep link arrives as a new intent and closes the login tab as not cancelled.
        host.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fendator://login/done")))
        assertTrue(events("closed").single().contains("\"userCancelled\":false"))

        tabs("openLoginTab", JSONObject().put("url", "https://localhost/login"))
        // A pause and resume with no redirect in between report the tab closed as cancelled.
        host.lifecycle("pause")
        host.lifecycle("resume")
        assertTrue(events("closed").last().contains("\"userCancelled\":true"))
        assertEquals("REJECT FendatorTabs.openLoginTab url parameter of call is missing", tabs("openLoginTab", JSONObject().put("url", " ")))
    }
}
