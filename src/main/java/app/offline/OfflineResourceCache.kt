package app.offline

import com.getcapacitor.Bridge
import download.FileDownloader
import files.DefaultFileCreator
import files.FileCreator
import hashing.Hashing
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import app.crypto.ClientResult
import app.crypto.RawAesGcm
import urls.LocalResourceUrlFactory

/**
 * Handles caching of offline resources, including downloading and encrypting files,
 * replacing URLs with local paths, and managing cached files.
 *
 * @property filesDir The application's internal files directory.
 * @property fileCreator Utility to create and manipulate files in the filesystem.
 * @property offlineUrlPrefix The URL prefix which identifies offline resources.
 * @property resourceUrlScraper Service used to extract resource URLs from HTML content.
 * @property ioDispatcher Coroutine dispatcher for IO operations.
 */
internal class OfflineResourceCache(
    private val filesDir: File,
    private val fileCreator: FileCreator,
    private val offlineUrlPrefix: String,
    private val resourceUrlScraper: ResourceUrlScraper = HtmlLinkExtractor(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : OfflineCache {

    /**
     * The directory is resolved on first use, so constructing the cache touches no files.
     */
    private val offlineDir: File by lazy {
        fileCreator.create(filesDir, "offline_resources")
    }

    private val cipher: RawAesGcm by lazy { RawAesGcm.create() }

    /** Matches paths whose file name ends in "_encrypted.<ext>". */
    private val urlPattern: Regex by lazy {
        Regex("""^.+/([^/]+)_encrypted\.[^.]+$""")
    }

    /**
     * A URL counts as cached only if it carries the offline prefix and contains
     * "offline_resources", and its key ends in a "_encrypted.<ext>" file name.
     */
    override fun isCachedResource(url: String): Boolean =
        isOfflineUrl(url) && urlPattern.containsMatchIn(toResourceKey(url))

    override fun toResourceKey(url: String): String = url.removePrefix(offlineUrlPrefix)

    /**
     * Deletes the cached directory associated with the given [key].
     *
     * @param key Name of the cached directory
     */
    override fun deleteCached(key: String) {
        // This removes the whole per-name directory that cacheResources fills, including every
        // file in it.
        fileCreator.create(offlineDir, key).deleteRecursively()
    }

    /**
     * Downloads, optionally encrypts, and caches resources found in the provided [html].
     * Returns updated HTML as a string with all relevant URLs replaced with local file URLs.
     *
     * @param name Name used for the cache directory
     * @param html HTML content containing resource references
     * @param encrypted Whether the resources should be encrypted locally
     * @param force Whether to force files downloading
     * @param client OkHttpClient used for downloading resources
     * @return The updated HTML content string with URLs replaced
     */
    override suspend fun cacheResources(
        name: String,
        html: String,
        encrypted: Boolean,
        force: Boolean,
        client: OkHttpClient
    ): String =
        withContext(ioDispatcher) {
            // With no matching URLs the input HTML is returned unchanged and no cache directory is
            // created.
            val urls = resourceUrlScraper.extractUrls(html).ifEmpty { return@withContext html }

            var result = html
            val dir = fileCreator.create(offlineDir, name)

            for (url in urls) {
                // The file name is the SHA-256 of the full URL, so the same URL always maps to the
                // same file and a rerun finds it. The "_encrypted" suffix is what isCachedResource
                // matches, so only encrypted files are served through loadCachedBytes.
                val key = Hashing.sha256(url) + if (encrypted) "_encrypted" else ""
                // fileExtension returns null when the URL has no extension, which makes the file
                // name end in ".null". The scraper only yields URLs that have an extension.
                val fileName = "$key.${ResourceUrlScraper.fileExtension(url)}"
                val file = fileCreator.create(dir, fileName)

                val cached =
                    if (force || !file.exists()) {
                        // A failed download, a failed encryption or a failed write skips only this
                        // URL. Its original link stays in the HTML and the loop moves on.
                        val downloaded = FileDownloader.downloadFile(url, client) ?: continue
                        val contentToWrite =
                            if (encrypted) {
                                when (val r = cipher.encrypt(downloaded.content)) {
                                    is ClientResult.Success -> r.value
                                    is ClientResult.Failure -> continue
                                }
                            } else {
                                downloaded.content
                            }
                        try {
                            fileCreator.write(contentToWrite, dir, fileName)
                        } catch (_: Exception) {
                            continue
                        }
                    } else {
                        // An existing file is reused without checking its content or whether it
                        // was written with the same encryption setting.
                        file
                    }
                // Every occurrence of the URL in the HTML is replaced, including ones outside the
                // attribute it was found in.
                result = result.replace(url, offlineUrlPrefix + cached.absolutePath)
            }

            result
        }

    /**
     * The prefix alone is not enough; the path must also contain the cache directory name.
     */
    override fun isOfflineUrl(url: String): Boolean =
        url.startsWith(offlineUrlPrefix) && url.contains("offline_resources")

    override fun loadCachedBytes(url: String): ByteArray? =
        try {
            val encrypted = fileCreator.fileOf(url).readBytes()
            // runBlocking blocks the calling thread until decryption finishes. Any read or decrypt
            // failure yields null rather than an exception.
            when (val r = runBlocking { cipher.decrypt(encrypted) }) {
                is ClientResult.Success -> r.value
                is ClientResult.Failure -> null
            }
        } catch (_: Exception) {
            null
        }

    /**
     * Factory responsible for constructing instances of [OfflineResourceCache].
     */
    companion object Factory {
        /**
         * Creates an instance of [OfflineResourceCache] with the provided bridge.
         *
         * @param bridge The active [Bridge] instance.
         * @param fileCreator Optional file creator implementation (defaults to [DefaultFileCreator]).
         * @return A configured [OfflineCache] instance.
         */
        fun create(bridge: Bridge, fileCreator: FileCreator = DefaultFileCreator()): OfflineCache {
            val filesDir = bridge.context.filesDir
            val prefix = LocalResourceUrlFactory.create(bridge)

            return OfflineResourceCache(filesDir, fileCreator, prefix)
        }
    }
}
