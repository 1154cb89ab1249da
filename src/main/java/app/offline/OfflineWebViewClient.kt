/*
 * Routes WebView requests that this client intercepts. When the offline cache recognises a URL, it
 * loads the stored bytes with toResourceKey and loadCachedBytes, then wraps them in a
 * WebResourceResponse with a guessed MIME type, UTF-8 encoding, a probed status and a no-cache
 * header. URLs the file-type resolver classes as PDF are handed to the viewer. Everything else,
 * and any failed cache load, goes to the bridge's default handling. The cache, resolver and viewer
 * are built lazily from the bridge on first use.
 */
package app.offline

import android.util.Xml
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.filetype.FileTypeDetector
import app.filetype.FileTypeResolver
import app.filetype.UrlCheckResult
import app.ui2.postToMainLooper
import com.getcapacitor.Bridge
import com.getcapacitor.BridgeWebViewClient
import com.fendator.capacitor.plugin.documentViewer.PdfViewerPresenter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

/**
 * WebViewClient that intercepts WebView requests to support:
 *  - serving cached, optionally encrypted resources
 *  - opening PDF links in the document viewer
 */
class OfflineWebViewClient(
    private val bridge: Bridge
) : BridgeWebViewClient(bridge) {

    private val offlineHandler: OfflineCache by lazy {
        OfflineResourceCache.create(bridge)
    }

    private val fileTypeDetector: FileTypeDetector by lazy {
        FileTypeResolver.create(bridge)
    }

    private val viewer by lazy {
        PdfViewerPresenter.factory.createFromBridge(bridge)
    }

    /**
     * The file name is tried first, and the stream is sniffed only when the name gives no type;
     * any exception yields a null MIME type.
     */
    private fun guessMimeType(name: String?, stream: InputStream): String? = try {
        URLConnection.guessContentTypeFromName(name) ?: URLConnection.guessContentTypeFromStream(stream)
    } catch (_: Exception) {
        null
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // A missing request or URL is passed to the bridge client unchanged.
        val url = request?.url?.toString() ?: return super.shouldInterceptRequest(view, request)
        return when {
            offlineHandler.isCachedResource(url) -> viewOfflineResource(url, view, request)

            // Content type is passed as null, so only the URL decides; returning null lets the
            // WebView load the request itself.
            fileTypeDetector.resolve(url = url, contentType = null) is UrlCheckResult.FileKind.Pdf -> {
                openPdf(url)
                null
            }

            else -> super.shouldInterceptRequest(view, request)
        }
    }

    private fun viewOfflineResource(
        url: String,
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val key = offlineHandler.toResourceKey(url)
        // Null means the read or decrypt failed, so the request falls back to the bridge.
        val bytes = offlineHandler.loadCachedBytes(key)
            ?: return super.shouldInterceptRequest(view, request)

        return ByteArrayInputStream(bytes).use { contentStream ->
            val mime = guessMimeType(request?.url?.path, contentStream)
            val encoding = Xml.Encoding.UTF_8.toString()
            val status = contentStream.probeStatus()
            val cacheControlHeader = mapOf("Cache-Control" to "no-cache")

            WebResourceResponse(
                mime,
                encoding,
                status.code,
                status.reason,
                cacheControlHeader,
                contentStream
            )
        }
    }

    /**
     * An available() result of -1 gives 404, an IOException gives 500, and anything else gives
     * 200.
     */
    private fun InputStream.probeStatus(): HttpStatus = try {
        if (available() == -1) HttpStatus.NOT_FOUND else HttpStatus.OK
    } catch (_: IOException) {
        HttpStatus.INTERNAL_SERVER_ERROR
    }

    /**
     * shouldInterceptRequest runs off the UI thread, so showing the viewer is posted to the main
     * looper.
     */
    private fun openPdf(url: String) =
        postToMainLooper { openPdfNow(url) }

    private fun openPdfNow(url: String) =
        viewer.showUrl(url, useInAppViewer = true, downloadEnabled = true, mimeType = "application/pdf")

    private enum class HttpStatus(val code: Int, val reason: String) {
        OK(200, "OK"),
        NOT_FOUND(404, "Not Found"),
        INTERNAL_SERVER_ERROR(500, "Internal Server Error")
    }
}
