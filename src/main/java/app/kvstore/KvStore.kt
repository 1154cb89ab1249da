/*
 * Stores string values under keys through a KVEntryDao, and for entries flagged as encrypted keeps
 * the output of RemoteKvClient.encrypt, returning the output of decrypt on reads. Every operation
 * reports through the sealed Result type rather than throwing, covering missing, expired and
 * client-failed entries. Time comes from Clock.instance: put uses it for timestamps, and
 * getMetadata and deleteExpired pass it to the DAO as the current time. The client is built
 * lazily, so a store that never reads or writes an encrypted entry never creates one.
 */
package app.kvstore

import android.content.Context
import clock.Clock
import com.fendator.capacitor.plugin.kvStore.db.AppDatabase
import com.fendator.capacitor.plugin.kvStore.db.KVEntry
import dao.KVEntryDao
import app.crypto.ClientResult
import app.crypto.RemoteKvClient

class KvStore(private val kvEntryDao: KVEntryDao) {

    /**
     * The first access from get or put on an encrypted entry runs createClient once, and the
     * default synchronized lazy mode shares that instance across coroutines.
     */
    private val clientLazy = lazy { createClient() }
    private val client: RemoteKvClient get() = clientLazy.value

    sealed interface Result {
        data class Success(
            val value: String,
            val createdAt: Long? = null,
            val updatedAt: Long? = null,
        ) : Result

        data class Error(val message: String) : Result
    }

    suspend fun get(key: String): Result {
        val entry = kvEntryDao.get(key) ?: return Result.Error("Entry not found")
        if (entry.isExpired()) return Result.Error("Entry is expired")

        if (!entry.encrypted) return Result.Success(entry.value, entry.createdAt, entry.updatedAt)

        // A client failure's error text becomes the Error message unchanged.
        return when (val result = client.decrypt(entry.value)) {
            is ClientResult.Success -> Result.Success(result.value, entry.createdAt, entry.updatedAt)
            is ClientResult.Failure -> Result.Error(result.error)
        }
    }

    suspend fun getMetadata(key: String): Result {
        val metadata = kvEntryDao.getTimestamps(key, Clock.instance.now()) ?: return Result.Error("Entry not found")
        // Here Success.value carries the key, not the stored value.
        return Result.Success(key, metadata.createdAt, metadata.updatedAt)
    }

    suspend fun delete(key: String): Result {
        kvEntryDao.delete(key)
        // Success comes back whether or not any row matched the key.
        return Result.Success(key)
    }

    suspend fun deleteExpired(): Result {
        kvEntryDao.deleteExpired(Clock.instance.now())
        return Result.Success("Expired entries deleted")
    }

    suspend fun put(
        key: String,
        value: String,
        encrypted: Boolean,
        expiresAt: Long?,
    ): Result {
        val now = Clock.instance.now()
        var entry = KVEntry(
            key = key,
            value = value,
            encrypted = encrypted,
            expiresAt = expiresAt,
            createdAt = now,
            updatedAt = now
        )

        // Overwriting an existing entry keeps its original creation time
        val existing = kvEntryDao.get(key)
        if (existing != null) {
            // For example, an entry created at 100 and overwritten at 250 keeps createdAt 100 and
            // gets updatedAt 250.
            entry = entry.copy(createdAt = existing.createdAt)
        }

        // When encrypted, the store keeps whatever client.encrypt returns in place of the plain value,
        // and a client error returns before anything is written, so the existing entry stays
        // unchanged.
        if (entry.encrypted) {
            when (val result = client.encrypt(value)) {
                is ClientResult.Success -> entry = entry.copy(value = result.value)
                is ClientResult.Failure -> return Result.Error(result.error)
            }
        }

        kvEntryDao.insert(entry)
        return Result.Success(key)
    }

    companion object {
        fun createStore(applicationContext: Context): KvStore {
            return KvStore(AppDatabase.getDatabase(applicationContext).kvEntryDao())
        }

        private fun createClient(): RemoteKvClient {
            return RemoteKvClient.create()
        }
    }
}
