/*
 * One kv_entry row. isExpired treats a null expiresAt as never expiring.
 */
package com.fendator.capacitor.plugin.kvStore.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import clock.Clock

@Entity(tableName = "kv_entry")
data class KVEntry(
    @PrimaryKey val key: String,
    val value: String,
    val encrypted: Boolean,
    val expiresAt: Long?,
    val createdAt: Long,
    val updatedAt: Long
) {
    fun isExpired(): Boolean {
        val expiresAt = expiresAt ?: return false
        // An entry counts as expired at the exact instant too: with expiresAt 1000 and now 1000,
        // this returns true.
        return expiresAt <= Clock.instance.now()
    }

    companion object
}
