/*
 * Tests the key-value store plugin through the bridge and also reads its Room database directly.
 * It covers set/get/update/remove with timestamps, encrypted values stored sealed, expiry on read
 * and cleanup on load, and rejects for missing arguments. It also checks HTML whose images are
 * cached as encrypted files and served back decrypted through the WebView client. The direct
 * kv_entry queries check what is actually stored, not only what the plugin reports.
 */
package com.fendator.capacitor.plugin.kvStore

import android.net.Uri
import android.webkit.WebResourceRequest
import clock.Clock
import com.fendator.capacitor.host.AppHost
import com.fendator.capacitor.host.LocalServer
import com.fendator.capacitor.plugin.kvStore.db.AppDatabase
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FendatorKVStoreTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own launched host.
     */
    private val host = AppHost(print = false).launch()

    /**
     * Each pair becomes one option key, e.g. "key" to "a" gives {"key":"a"}.
     */
    private fun kv(method: String, vararg options: Pair<String, Any>): String? =
        host.call("FendatorKVStore", method, JSONObject().apply { options.forEach { put(it.first, it.second) } })

    /**
     * If the line is not a RESOLVE for this method, removePrefix leaves it unchanged and the
     * assertion fails, showing the line.
     */
    private fun resolved(line: String?, method: String) =
        JSONObject(line!!.removePrefix("RESOLVE FendatorKVStore.$method ").also { assertTrue(line, it != line) })

    /** Reads the app's own kv_entry table (App-Database.db) through its Room connection. */
    private fun <T> query(key: String, read: (android.database.Cursor) -> T): T =
        AppDatabase.getDatabase(host.activity.applicationContext).openHelper.readableDatabase
            .query("SELECT value FROM kv_entry WHERE key = ?", arrayOf(key)).use(read)

    /**
     * Counts the rows stored for the key, whether they have expired or not.
     */
    private fun rows(key: String) = query(key) { it.count }

    @Test
    fun setGetUpdateAndRemove() {
        assertEquals("RESOLVE FendatorKVStore.setItem {}", kv("setItem", "key" to "a", "value" to "hello"))
        val first = resolved(kv("getItem", "key" to "a"), "getItem")
        assertEquals("hello", first.getString("value"))
        // A new entry has equal createdAt and updatedAt.
        assertEquals(first.getLong("createdAt"), first.getLong("updatedAt"))

        // The 5 ms sleep makes the update land at a later millisecond, so updatedAt can strictly
        // increase.
        Thread.sleep(5)
        kv("setItem", "key" to "a", "value" to "hello2")
        val second = resolved(kv("getItem", "key" to "a"), "getItem")
        assertEquals("hello2", second.getString("value"))
        // Overwriting keeps the original createdAt and only advances updatedAt.
        assertEquals(first.getLong("createdAt"), second.getLong("createdAt"))
        assertTrue(second.getLong("updatedAt") > first.getLong("updatedAt"))
        val has = resolved(kv("hasKey", "key" to "a"), "hasKey")
        assertTrue(has.getBoolean("hasKey"))
        // hasKey reports the same updatedAt as getItem.
        assertEquals(second.getLong("updatedAt"), has.getLong("updatedAt"))

        assertEquals("RESOLVE FendatorKVStore.removeItem {}", kv("removeItem", "key" to "a"))
        assertEquals("REJECT FendatorKVStore.getItem Entry not found", kv("getItem", "key" to "a"))
    }

    @Test
    fun encryptedValueIsStoredSealed() {
        kv("setItem", "key" to "s", "value" to "secret", "encrypt" to true)
        val stored = query("s") { it.moveToFirst(); it.getString(0) }
        // The stored form is "|aes-gcm|" followed by two Base64 fields, each ending in "|".
        assertTrue(stored, Regex("""^\|aes-gcm\|[A-Za-z0-9+/=]+\|[A-Za-z0-9+/=]+\|$""").matches(stored))
        assertFalse(stored.contains("secret"))
        assertEquals("secret", resolved(kv("getItem", "key" to "s"), "getItem").getString("value"))
    }

    @Test
    fun expiredEntryIsRejectedAndDeletedOnLoad() {
        // The expiry is set one minute before the plugin's own clock, so the entry is already
        // expired when stored.
        kv("setItem", "key" to "x", "value" to "old", "expiresAt" to Clock.instance.now() - 60_000)
        // getItem reports it as expired while hasKey reports it as not found, yet the row is still
        // there, so reads do not delete it.
        assertEquals("REJECT FendatorKVStore.getItem Entry is expired", kv("getItem", "key" to "x"))
        assertEquals("REJECT FendatorKVStore.hasKey Entry not found", kv("hasKey", "key" to "x"))
        assertEquals(1, rows("x"))
        // Running load again clears expired rows in the background, so the test polls until the
        // row count reaches 0.
        host.bridge.getPlugin("FendatorKVStore").instance.load()
        host.waitFor(5_000) { rows("x") == 0 }
        assertEquals("REJECT FendatorKVStore.getItem Entry not found", kv("getItem", "key" to "x"))
    }

    @Test
    fun missingKeyOrValueIsRejected() {
        assertEquals("REJECT FendatorKVStore.setItem Key not provided", kv("setItem", "value" to "v"))
        assertEquals("REJECT FendatorKVStore.setItem Value not provided", kv("setItem", "key" to "k"))
    }

    @Test
    fun assetsAreCachedEncryptedAndServedDecrypted() {
        // 300 bytes following a fixed pattern (7, 38, 69, …), served as image/png.
        val picture = ByteArray(300) { (it * 31 + 7).toByte() }
        // The server is closed once setItem returns, so later reads must come from the cached
        // copy.
        LocalServer(mapOf("/pic.png" to ("image/png" to picture))).use { server ->
            val html = "<p><img src=\"${server.url("/pic.png")}\"></p>"
            assertEquals("RESOLVE FendatorKVStore.setItem {}",
                kv("setItem", "key" to "page", "value" to html, "encrypt" to true, "handleAssets" to true))
        }
        val stored = resolved(kv("getItem", "key" to "page"), "getItem").getString("value")
        // Takes the rewritten src of the stored HTML's img tag.
        val url = Regex("""src="([^"]+)"""").find(stored)!!.groupValues[1]
        val prefix = "https://localhost/_capacitor_file_"
        // The URL is the local file prefix plus an absolute path ending in
        // /offline_resources/page/<name>_encrypted.png, where page is the entry's key.
        assertTrue(url, url.startsWith(prefix) && Regex("/offline_resources/page/[^/]+_encrypted\\.png$").containsMatchIn(url))
        val file = File(url.removePrefix(prefix))
        // The cached file's bytes differ from the picture, so it is not stored in plain form.
        assertFalse(file.readBytes().contentEquals(picture))

        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val response = host.bridge.webViewClient.shouldInterceptRequest(host.bridge.webView, request)!!
        assertEquals(200, response.statusCode)
        // The WebView client returns the original bytes with status 200, decrypting on the way
        // out.
        assertArrayEquals(picture, response.data.readBytes())

        assertEquals("RESOLVE FendatorKVStore.removeItem {}", kv("removeItem", "key" to "page", "handleAssets" to true))
        // Removing with handleAssets deletes the key's whole asset folder, not just the file.
        assertFalse(file.parentFile!!.exists())
    }
}
