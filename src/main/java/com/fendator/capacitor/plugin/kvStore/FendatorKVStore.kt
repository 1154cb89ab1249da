/*
 * Exposes a key-value store to the web layer as a Capacitor plugin. Each plugin method reads its
 * options from the PluginCall and rejects at once when a required string is absent. It then hands
 * the work to the shared OfflineViewModel, whose callback returns a KvStore.Result that becomes
 * either resolve or reject on the same call.
 */
package com.fendator.capacitor.plugin.kvStore

import app.kvstore.KvStore
import app.offline2.OfflineViewModel
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorKVStore", permissions = [])
class FendatorKVStore : Plugin() {

    /**
     * Built on first access, which is normally load, so nothing is created while the plugin object
     * is constructed.
     */
    private val viewModel by lazy { OfflineViewModel.create(bridge) }

    /**
     * Every plugin load deletes the expired entries through deleteExpired; the others stay readable.
     */
    override fun load() {
        super.load()
        viewModel.deleteExpired()
    }

    @PluginMethod
    fun setItem(call: PluginCall) {
        // reject returns Unit, so the elvis-return both rejects and leaves the method before any
        // store work starts.
        val key = call.getString(KEY_KEY) ?: return call.reject(ERROR_MISSING_KEY)
        val value = call.getString(KEY_VALUE) ?: return call.reject(ERROR_MISSING_VALUE)
        // Missing boolean flags default to false rather than rejecting the call.
        val encrypt = call.getBoolean(KEY_ENCRYPT) ?: false
        val handleAssets = call.getBoolean(KEY_HANDLE_ASSETS) ?: false
        val overwriteFiles = call.getBoolean(KEY_OVERWRITE_FILES) ?: false
        // Stays null when the caller omits expiresAt, and that null is passed unchanged to
        // saveEntry.
        val expiresAt = call.getLong(KEY_EXPIRES_AT)

        // The call is settled only inside the callback; a Success resolves with no payload.
        viewModel.saveEntry(key, value, encrypt, handleAssets, overwriteFiles, expiresAt) { result ->
            when (result) {
                is KvStore.Result.Success -> call.resolve()
                is KvStore.Result.Error -> call.reject(result.message)
            }
        }
    }

    @PluginMethod
    fun getItem(call: PluginCall) {
        val key = call.getString(KEY_KEY) ?: return call.reject(ERROR_MISSING_KEY)

        // Reads through readCached, while hasKey uses readMetadata for the same key.
        viewModel.readCached(key) { result ->
            when (result) {
                is KvStore.Result.Success -> {

                    // The response carries the stored value plus both timestamps, under the same
                    // field names that hasKey uses.
                    val res = JSObject()
                        .put("value", result.value)
                        .put(CREATED_AT, result.createdAt)
                        .put(UPDATED_AT, result.updatedAt)

                    call.resolve(res)
                }

                is KvStore.Result.Error -> call.reject(result.message)
            }
        }
    }

    @PluginMethod
    fun removeItem(call: PluginCall) {
        val key = call.getString(KEY_KEY) ?: return call.reject(ERROR_MISSING_KEY)
        val handleAssets = call.getBoolean(KEY_HANDLE_ASSETS) ?: false

        viewModel.deleteEntry(key, handleAssets) { result ->
            when (result) {
                is KvStore.Result.Success -> call.resolve()
                is KvStore.Result.Error -> call.reject(result.message)
            }
        }
    }

    @PluginMethod
    fun hasKey(call: PluginCall) {
        val key = call.getString(KEY_KEY) ?: return call.reject(ERROR_MISSING_KEY)

        viewModel.readMetadata(key) { result ->
            when (result) {
                is KvStore.Result.Success -> {
                    // hasKey never resolves with false; any Error result, whatever its cause,
                    // rejects the call instead.
                    call.resolve(
                        JSObject()
                            .put(HAS_KEY_VALUE, true)
                            .put(UPDATED_AT, result.updatedAt)
                            .put(CREATED_AT, result.createdAt)
                    )
                }

                is KvStore.Result.Error -> call.reject(result.message)
            }
        }
    }

    /**
     * Option names read from incoming calls and field names written into responses, so they must
     * match what the web side sends and expects.
     */
    private companion object {
        const val KEY_KEY = "key"
        const val KEY_VALUE = "value"
        const val KEY_ENCRYPT = "encrypt"
        const val KEY_HANDLE_ASSETS = "handleAssets"
        const val KEY_OVERWRITE_FILES = "overwriteFiles"
        const val KEY_EXPIRES_AT = "expiresAt"
        const val HAS_KEY_VALUE = "hasKey"
        const val UPDATED_AT = "updatedAt"
        const val CREATED_AT = "createdAt"

        const val ERROR_MISSING_KEY = "Key not provided"
        const val ERROR_MISSING_VALUE = "Value not provided"
    }
}
