package com.fendator.capacitor.plugin.kvStore.db

/**
 * Creation and last update times (epoch milliseconds) of a kv_entry row.
 */
data class TimestampedEntryMetadata(val createdAt: Long, val updatedAt: Long)
