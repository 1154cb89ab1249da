package app.offline

import okhttp3.OkHttpClient

/**
 * Cache of offline resources (files referenced by stored HTML), served back to the web view.
 */
interface OfflineCache {
    fun isCachedResource(url: String): Boolean

    fun toResourceKey(url: String): String

    fun deleteCached(key: String)

    suspend fun cacheResources(
        name: String,
        html: String,
        encrypted: Boolean,
        force: Boolean,
        client: OkHttpClient
    ): String

    fun isOfflineUrl(url: String): Boolean

    fun loadCachedBytes(url: String): ByteArray?
}

typealias OfflineResourceManager = OfflineCache
