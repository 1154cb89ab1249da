/*
 * All calls suspend, so they run from a coroutine: store an entry, read it or its timestamps by
 * key, and delete by key or by an expiry cutoff.
 */
package dao

import com.fendator.capacitor.plugin.kvStore.db.KVEntry
import com.fendator.capacitor.plugin.kvStore.db.TimestampedEntryMetadata

/**
 * Data access for the kv_entry table; implemented by KVEntryDaoImpl.
 */
interface KVEntryDao {
    suspend fun insert(entry: KVEntry)

    suspend fun get(key: String): KVEntry?

    suspend fun getTimestamps(key: String, timestamp: Long?): TimestampedEntryMetadata?

    suspend fun deleteExpired(expiresBefore: Long)

    suspend fun delete(key: String)
}
