/*
 * Exercises the document viewer plugin's launch call in a Robolectric app host, with a LocalServer
 * serving a generated three-page PDF and a short .docx body. Each test drives launch through the
 * bridge and reads the RESOLVE or REJECT line the host records. It then checks the screen dump,
 * analytics EVENT lines, toasts, shared intents and started activities. Rendering and events
 * arrive asynchronously, so the helpers poll the host's lines or screen with timeouts instead of
 * reading them once. The @Before step clears the presenter's static URL so that every test starts
 * with no document shown.
 */
package com.fendator.capacitor.plugin.documentViewer

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import com.fendator.capacitor.app.App
import com.fendator.capacitor.host.AppHost
import com.fendator.capacitor.host.LocalServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class FendatorDocumentViewerTest {
    /** Each test is a fresh app process: the shown document's URL (a static) would still be set. */
    @Before
    fun freshProcess() {
        PdfViewerPresenter.currentUrl = ""
    }

    /** A small PDF with [pages] pages (catalog, page tree, pages, xref). */
    private fun pdf(pages: Int): ByteArray {
        // Object 1 is the catalog and object 2 the page tree, whose Kids point at objects 3
        // onward; for pages = 3 that is "3 0 R 4 0 R 5 0 R" with /Count 3, followed by three page
        // objects.
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${(3 until 3 + pages).joinToString(" ") { "$it 0 R" }}] /Count $pages >>") +
            List(pages) { "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>" }
        val out = StringBuilder("%PDF-1.4\n")
        // `also` returns the builder length before the object is appended, so each entry is that
        // object's starting offset: object 1 starts at 9, right after the 9-character header.
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        // The table has one entry more than there are objects, because entry 0 is the free-list
        // head with generation 65535.
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each in-use entry is a 10-digit zero-padded offset, generation 00000 and "n". The whole
        // line is 20 characters, the fixed xref entry width.
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        // startxref gives the offset captured before the table was appended, so a reader can seek
        // straight to it.
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        // ISO_8859_1 encodes each of these characters as one byte, so the character offsets above
        // are also byte offsets.
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /**
     * Each path maps to a (content type, body) pair. The .docx body is only a few bytes; the test
     * needs only its type, for which no app is installed.
     */
    private fun server() = LocalServer(mapOf("/three.pdf" to ("application/pdf" to pdf(3)),
        "/report.docx" to ("application/vnd.openxmlformats-officedocument.wordprocessingml.document" to "PK\u0003\u0004docx".toByteArray())))

    /** The outcome line of the launch call (events may be recorded after it). */
    private fun launch(host: AppHost, options: JSONObject) = host.call("FendatorDocumentViewer", "launch", options)
        ?.let { host.lines.last { it.matches(Regex("(RESOLVE|REJECT) FendatorDocumentViewer.launch.*")) } }

    /** Waits until the in-app viewer shows the rendered document (the PDF view is shown only after rendering). */
    private fun pdfShown(host: AppHost): Boolean {
        // The screen is read again after the wait, so a timeout returns false rather than
        // depending on what waitFor returns.
        host.waitFor(10_000) { host.screen().any { it.startsWith("PDFView") } }
        return host.screen().any { it.startsWith("PDFView") }
    }

    /**
     * Waits up to 5 s for any line containing the quoted name. It then parses the JSON after the
     * event name on the latest matching analytics EVENT line, or returns null if there is none.
     */
    private fun event(host: AppHost, name: String): JSONObject? {
        host.waitFor(5_000) { host.lines.any { "\"$name\"" in it } }
        return host.lines.lastOrNull { it.startsWith("EVENT FendatorAnalytics.analyticsTrackSimpleEvent") && "\"$name\"" in it }
            ?.let { JSONObject(it.substringAfter("analyticsTrackSimpleEvent ")) }
    }

    @Test
    fun rejectsMissingAndInsecureUrl() {
        val host = AppHost(print = false).launch()
        // Options with no url are rejected first, and an http URL is rejected before anything is
        // fetched.
        assertEquals("REJECT FendatorDocumentViewer.launch Must provide a url to open", launch(host, JSONObject()))
        assertEquals("REJECT FendatorDocumentViewer.launch Provided URL is Unsecure (http) URL",
            launch(host, JSONObject().put("url", "http://localhost:8080/three.pdf")))
    }

    @Test
    fun inAppPdfRendersTracksDownloadsSharesAndCloses() = server().use { server ->
        val host = AppHost(print = false).launch()
        // The analytics plugin is marked ready and a listener is registered, so its
        // analyticsTrackSimpleEvent events appear as EVENT lines for event() to parse.
        host.call("FendatorAnalytics", "notifyReadyForMessages")
        host.listen("FendatorAnalytics", "analyticsTrackSimpleEvent")
        val url = server.url("/three.pdf")
        assertEquals("RESOLVE FendatorDocumentViewer.launch {}",
            launch(host, JSONObject().put("url", url).put("useInAppPdfViewer", true).put("pdfDownloadEnabled", true)))
        assertTrue(host.screen().toString(), pdfShown(host))
        // The dialog is captured now so that, after Back, the same dialog can be checked as
        // closed.
        val dialog = ShadowDialog.getLatestDialog()
        listOf("Back", "Download", "Share").forEach { label -> assertTrue(label, host.screen().any { it.endsWith("\"$label\"") }) }
        val previewed = event(host, "DOCUMENT_PREVIEWED")
        assertNotNull(host.lines.toString(), previewed)
        // contentId carries the document URL, while contentType joins the MIME type and the
        // action, e.g. "application/pdf: Previewed".
        assertEquals(url, previewed!!.getString("contentId"))
        assertEquals("application/pdf: Previewed", previewed.getString("contentType"))

        // Download shows a toast and emits DOCUMENT_DOWNLOADED, whose contentType ends in "Saved".
        host.click("Download")
        assertEquals("Document saved on this device", ShadowToast.getTextOfLatestToast())
        assertEquals("application/pdf: Saved", event(host, "DOCUMENT_DOWNLOADED")?.getString("contentType"))

        host.click("Share")
        val (type, stream) = host.shared()
        assertEquals("application/pdf", type)
        // The shared stream is a FileProvider URI under shared_docs, not the server's https URL.
        assertTrue(stream, stream.startsWith("content://com.fendator.capacitor.fileprovider/shared_docs/"))

        host.click("Back")
        assertFalse(dialog.isShowing)
    }

    @Test
    fun documentsGoToViewerAppsWithFallbackAndNoAppDialog() = server().use { server ->
        val host = AppHost(print = false).launch()
        // These options are used twice: first with no PDF app installed, then again after one is
        // registered.
        val pdfUrl = JSONObject().put("url", server.url("/three.pdf"))
        // No PDF viewer app: the in-app viewer opens instead.
        assertEquals("RESOLVE FendatorDocumentViewer.launch {}", launch(host, pdfUrl))
        assertTrue(host.screen().toString(), pdfShown(host))
        // No activity was started, which shows that the in-app viewer was the fallback.
        assertNull(shadowOf(host.activity).nextStartedActivity)
        // The viewer is closed before the next launch so later dialog lookups find the new alert.
        host.click("Back")

        // No app for a .docx: the "no app" dialog, then a reject.
        assertEquals("REJECT FendatorDocumentViewer.launch Unexpected error",
            launch(host, JSONObject().put("url", server.url("/report.docx"))))
        // A .docx has no in-app fallback, so a missing app gives a "No app found" alert as well as
        // the reject.
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals("No app found", shadowOf(alert as AlertDialog).title.toString())
        alert.dismiss()

        // A document the server does not have rejects, and its connection goes back to the pool.
        assertEquals("REJECT FendatorDocumentViewer.launch Unexpected error", launch(host, JSONObject().put("url", server.url("/gone.pdf"))))
        // When every pooled connection is idle, the failed response released its connection
        // instead of leaving it in use.
        val pool = (host.activity.application as App).httpClient.connectionPool
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())

        // With a PDF viewer app installed, the file is handed to it through the FileProvider.
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.PdfActivity")
        shadowOf(host.activity.packageManager).apply {
            addActivityIfNotPresent(viewer)
            // CATEGORY_DEFAULT is added because implicit ACTION_VIEW intents resolve only to
            // activities whose filters declare it.
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("application/pdf")
            })
        }
        assertEquals("RESOLVE FendatorDocumentViewer.launch {}", launch(host, pdfUrl))
        val view = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertTrue(view.data.toString(), view.data.toString().startsWith("content://com.fendator.capacitor.fileprovider/shared_docs/"))
        // The read-grant flag lets the external viewer open the content URI.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun pdfLinkFromWebViewOpensViewer() = server().use { server ->
        val host = AppHost(print = false).launch()
        val url = Uri.parse(server.url("/three.pdf"))
        val request = object : WebResourceRequest {
            override fun getUrl() = url
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The string sentinel distinguishes "the call returned null" from "the thread never
        // assigned a result".
        var response: Any? = "not called"
        // The WebView asks from a background thread.
        thread { response = host.bridge.webViewClient.shouldInterceptRequest(host.bridge.webView, request) }.join(10_000)
        // A null response means the WebView gets no body for the PDF link; instead the in-app
        // viewer opens, as checked next.
        assertNull(response)
        assertTrue(host.screen().toString(), pdfShown(host))
    }
}
