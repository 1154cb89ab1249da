/*
 * Implements the key-value DAO by hand against Room's SQLite statement API for the `kv_entry`
 * table. Each operation runs its SQL inside `performSuspending`, where reads are flagged read-only
 * without a transaction and writes run in a transaction. Every query prepares its own statement
 * and closes it in a `finally` block. Inserts go through the nested adapter, which maps each
 * `KVEntry` field to a positional parameter. Reads map columns back into `KVEntry` or
 * `TimestampedEntryMetadata`, and return null when no row matches.
 */
package com.fendator.capacitor.plugin.kvStore.db

import androidx.room.RoomDatabase
import dao.KVEntryDao
import kotlin.reflect.KClass
import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

@Suppress("ktlint:standard:enum-entry-name-case", "ktlint:standard:class-naming")
class KVEntryDaoImpl(
    private val database: RoomDatabase,
) : KVEntryDao {
    /**
     * One adapter instance is reused for every insert; it supplies the upsert SQL and the
     * parameter binding for a `KVEntry`.
     */
    private val insertionAdapter = KVEntryInsertionAdapter()

    /**
     * Because the adapter uses INSERT OR REPLACE, a row that collides on a unique constraint is
     * replaced instead of causing an error.
     */
    override suspend fun insert(entry: KVEntry) {
        performSuspending(database, false, true,
            { _connection ->
                insertionAdapter.insert(_connection, entry)
            }
        )
    }

    /**
     * Returns the first row whose key matches, or null when none does; expiry is not checked here,
     * so expired rows are still returned.
     */
    override suspend fun get(key: String): KVEntry? {
        val _sql: String = """
        SELECT *
        FROM kv_entry
        WHERE `key` = ?
        LIMIT 1
    """
        return performSuspending(database, true, false,
            { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, key)
                    // Column indexes are looked up by name because `SELECT *` gives no fixed
                    // order; a missing column throws before any row is read.
                    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                    val _columnIndexOfEncrypted: Int = getColumnIndexOrThrow(_stmt, "encrypted")
                    val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
                    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                    val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                    val _result: KVEntry?
                    if (_stmt.step()) {
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        val _tmpValue: String
                        _tmpValue = _stmt.getText(_columnIndexOfValue)
                        val _tmpEncrypted: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfEncrypted).toInt()
                        // The flag is stored as an integer, and any non-zero value reads as true
                        // (1 gives true, 0 gives false).
                        _tmpEncrypted = _tmp != 0
                        val _tmpExpiresAt: Long?
                        if (_stmt.isNull(_columnIndexOfExpiresAt)) {
                            _tmpExpiresAt = null
                        } else {
                            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
                        }
                        val _tmpCreatedAt: Long
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                        val _tmpUpdatedAt: Long
                        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                        _result =
                            KVEntry(_tmpKey, _tmpValue, _tmpEncrypted, _tmpExpiresAt, _tmpCreatedAt, _tmpUpdatedAt)
                    } else {
                        _result = null
                    }
                    return@performSuspending _result
                } finally {
                    // Closing in `finally` releases the statement even when binding or a column
                    // read throws.
                    _stmt.close()
                }
            }
        )
    }

    /**
     * The same timestamp fills parameters 2 and 3. A null timestamp turns off the expiry filter.
     * Otherwise, only rows with no expiry or with expiresAt strictly greater than the timestamp
     * match. For example, expiresAt 1000 matches a timestamp of 999 but not a timestamp of 1000.
     */
    override suspend fun getTimestamps(key: String, timestamp: Long?): TimestampedEntryMetadata? {
        val _sql: String = """
        SELECT createdAt, updatedAt
        FROM kv_entry
        WHERE `key` = ? AND (? IS NULL OR `expiresAt` IS NULL OR `expiresAt` > ?)
        LIMIT 1
    """
        return performSuspending(database, true, false,
            { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, key)
                    _argIndex = 2
                    if (timestamp == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindLong(_argIndex, timestamp)
                    }
                    _argIndex = 3
                    if (timestamp == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindLong(_argIndex, timestamp)
                    }
                    val _result: TimestampedEntryMetadata?
                    if (_stmt.step()) {
                        val _tmpCreatedAt: Long
                        // Positional indexes 0 and 1 follow the order of `createdAt, updatedAt` in
                        // the SELECT list.
                        _tmpCreatedAt = _stmt.getLong(0)
                        val _tmpUpdatedAt: Long
                        _tmpUpdatedAt = _stmt.getLong(1)
                        _result = TimestampedEntryMetadata(_tmpCreatedAt, _tmpUpdatedAt)
                    } else {
                        _result = null
                    }
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        )
    }

    /**
     * The comparison is strict, so a row whose expiresAt equals `expiresBefore` survives. Rows
     * with a NULL expiry are never removed.
     */
    override suspend fun deleteExpired(expiresBefore: Long) {
        val _sql: String = """
        DELETE
        FROM kv_entry
        WHERE `expiresAt` IS NOT NULL
          AND `expiresAt` < ?
    """
        performSuspending(database, false, true,
            { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, expiresBefore)
                    // A single step runs the DELETE; the number of affected rows is not read, so
                    // deleting nothing is not an error.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
        )
    }

    /**
     * Deleting a key that is not present finishes quietly with no change.
     */
    override suspend fun delete(key: String) {
        val _sql: String = """
        DELETE
        FROM kv_entry
        WHERE `key` = ?
    """
        performSuspending(database, false, true,
            { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, key)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
        )
    }

    private class KVEntryInsertionAdapter : EntityInsertAdapter<KVEntry>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `kv_entry` (`key`,`value`,`encrypted`,`expiresAt`,`createdAt`,`updatedAt`) VALUES" +
                    " (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: KVEntry) {
            var _argIndex = 1
            statement.bindText(_argIndex, entity.key)
            _argIndex = 2
            statement.bindText(_argIndex, entity.value)
            _argIndex = 3
            // Booleans are written as 1 or 0, which `get` reads back with its non-zero test.
            val _tmp = if (entity.encrypted) 1L else 0L
            statement.bindLong(_argIndex, _tmp)
            _argIndex = 4
            val _tmpExpiresAt = entity.expiresAt
            // A missing expiry is stored as SQL NULL, which `deleteExpired` and `getTimestamps`
            // treat as never expiring.
            if (_tmpExpiresAt == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindLong(_argIndex, _tmpExpiresAt)
            }
            _argIndex = 5
            statement.bindLong(_argIndex, entity.createdAt)
            _argIndex = 6
            statement.bindLong(_argIndex, entity.updatedAt)
        }
    }

    companion object {
        /**
         * The list is empty because every column binds directly as text or integer, so no type
         * converters are needed.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
