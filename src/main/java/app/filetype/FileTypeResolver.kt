/*
 * Classifies a URL before it is handled: blank URLs and URLs that are neither https nor offline
 * resources are rejected, and other URLs get a document kind or Valid. resolve runs the cheap
 * checks first: the given content type, then the URL's file ending, then an ending found inside
 * the query or path. Only for that last guess does it send a HEAD request through
 * fetchContentType. The knownTypes table drives every check, and HEAD results go into a map shared
 * by all instances.
 */
package app.filetype

import app.filetype.UrlCheckResult.UrlValidation
import app.offline.OfflineResourceCache
import app.offline.OfflineResourceManager
import com.getcapacitor.Bridge
import com.fendator.capacitor.app.App
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal class FileTypeResolver(
    private val offlineResourceManager: OfflineResourceManager,
    private val okHttpClient: OkHttpClient,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FileTypeDetector {

    override fun resolve(url: String, contentType: String?): UrlCheckResult {
        // Whitespace-only input counts as empty; the later checks use the untrimmed URL.
        if (url.trim().isEmpty()) {
            return UrlValidation.InvalidUrl.Empty
        }

        // Any scheme other than https, http included, ends in Unsecure unless the offline manager
        // claims the URL.
        if (url.startsWith("https://") || offlineResourceManager.isOfflineUrl(url)) {
            knownTypes.forEach {
                // This is a prefix match, so "application/pdf; charset=binary" still gives Pdf; a
                // null content type never matches.
                if (contentType?.startsWith(it.mimetype) == true) {
                    // A matching content type decides the file type
                    return it.identifier
                }
            }
            /// Check whether the file ending of the URL already gives the file type
            fileKindForUrl(url)?.let { return it }

            // Generic download content type
            val isGenericDownloadType = contentType?.startsWith("application/download")

            // Look for a known file ending inside the URL's query or path
            knownTypes.firstNotNullOfOrNull { fileType ->
                if (url.lowercase().contains(".${fileType.fileEnding}&") ||
                    url.lowercase().contains("/${fileType.fileEnding}/")
                ) {
                    fileType
                } else null
            }?.let { fileType ->
                // Given a generic download content type, we trust the file type found in the URL
                if (isGenericDownloadType == true) {
                    // isGenericDownloadType is null when no content type was given, and that
                    // counts as not generic.
                    return fileType.identifier
                }
                // Check whether responded type corresponds
                if (matchesMimetype(url, fileType)) {
                    // Here the HEAD request runs, and it blocks the calling thread.
                    return fileType.identifier
                }
            }

            return UrlValidation.Valid
        }

        return UrlValidation.InvalidUrl.Unsecure
    }

    /**
     * The fetched Content-Type must equal the main or an alternate mimetype exactly; a null result
     * matches nothing.
     */
    fun matchesMimetype(url: String, detectedTypeFromUrl: FileTypeMetadata): Boolean {
        val responseContentType = fetchContentType(url)
        return listOf(detectedTypeFromUrl.mimetype, *detectedTypeFromUrl.altMimetypes.toTypedArray())
            .contains(responseContentType)
    }

    /**
     * Only successful responses with a non-empty header are cached, so failed lookups are
     * requested again next time.
     */
    private fun fetchContentType(url: String): String? {
        if (contentTypeCache.containsKey(url)) {
            return contentTypeCache[url]
        }
        val request = Request.Builder()
            .url(url)
            .head()
            .build()
        // runBlocking holds the caller until the synchronous call finishes on the I/O dispatcher;
        // use closes the response on every path, and exceptions from execute reach the caller.
        return runBlocking {
            withContext(ioDispatcher) {
                okHttpClient.newCall(request).execute().use {
                    if (!it.isSuccessful) return@use null
                    val result = it.header("Content-Type")?.lowercase()
                    // Little bit of final sanitization
                    if (result.isNullOrEmpty()) return@use null
                    contentTypeCache[url] = result
                    result
                }
            }
        }
    }

    companion object {
        /**
         * Every lookup takes the first match, so the order of entries matters.
         */
        val knownTypes = arrayOf(
            FileTypeMetadata(
                "application/pdf",
                "pdf",
                UrlCheckResult.FileKind.Pdf,
                emptyList()
            ),
            FileTypeMetadata(
                "application/msword",
                "doc",
                UrlCheckResult.FileKind.Doc,
                listOf("application/doc", "application/ms-doc")
            ),
            FileTypeMetadata(
                "application/vnd.ms-powerpoint",
                "ppt",
                UrlCheckResult.FileKind.Ppt,
                listOf(
                    "application/mspowerpoint",
                    "application/powerpoint",
                    "application/x-mspowerpoint"
                )
            ),
            FileTypeMetadata(
                "application/vnd.ms-excel",
                "xls",
                UrlCheckResult.FileKind.Xls,
                listOf("application/excel", "application/x-excel", "application/x-msexcel")
            ),
            FileTypeMetadata(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "docx",
                UrlCheckResult.FileKind.Docx,
                emptyList()
            ),
            FileTypeMetadata(
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "pptx",
                UrlCheckResult.FileKind.Pptx,
                emptyList()
            ),
            FileTypeMetadata(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "xlsx",
                UrlCheckResult.FileKind.Xlsx,
                emptyList()
            ),
        )

        // Content-Type values of HEAD responses, by URL
        private val contentTypeCache: MutableMap<String, String> = mutableMapOf()

        /**
         * The activity's application must be an App, whose HTTP client is reused.
         */
        fun create(bridge: Bridge): FileTypeDetector {
            val manager = OfflineResourceCache.create(bridge)
            val okHttpClient = (bridge.activity.application as App).httpClient
            return FileTypeResolver(
                offlineResourceManager = manager,
                okHttpClient = okHttpClient
            )
        }

        /**
         * The ending must close the URL or be followed by '?', '#' or ';', so "report.pdf?v=2"
         * gives Pdf and "report.pdfx" gives null.
         */
        fun fileKindForUrl(url: String): UrlCheckResult? {
            val lc = url.lowercase()
            return knownTypes.firstOrNull {
                lc.endsWith(".${it.fileEnding}") ||
                        lc.contains(".${it.fileEnding}?") ||
                        lc.contains(".${it.fileEnding}#") ||
                        lc.contains(".${it.fileEnding};")
            }?.identifier
        }

        /**
         * Maps the kind back to its main mimetype, and gives null when the URL has no known
         * ending.
         */
        fun mimetypeForUrl(url: String): String? {
            return knownTypes.firstOrNull { it.identifier == fileKindForUrl(url) }?.mimetype
        }
    }
}
