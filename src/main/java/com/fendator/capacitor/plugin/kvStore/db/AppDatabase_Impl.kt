/*
 * Concrete AppDatabase that Room opens. Its open delegate creates, drops and validates the
 * kv_entry schema. The invalidation tracker watches that same table, and kvEntryDao hands out a
 * single KVEntryDaoImpl built on first request.
 */
package com.fendator.capacitor.plugin.kvStore.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.KVEntryDao
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  private val _kvEntryDao: Lazy<KVEntryDao> = lazy {
    KVEntryDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 2 matches @Database. The first hash string is the same one written into
    // room_master_table below, so the two must change together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "bd470a0088dc189c6bc9b1b65f042f6b", "298d763f15b8fa3c22f7dc9a8fc15a7a") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Columns mirror the KVEntry fields. key is the primary key, and expiresAt is the only
        // nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `kv_entry` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `encrypted` INTEGER NOT NULL, `expiresAt` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the schema hash so that later opens can compare the stored file against this
        // code.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd470a0088dc189c6bc9b1b65f042f6b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `kv_entry`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, so invalidation tracking is set up before any query is made through
      // the DAO.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step, such as MIGRATION_1_2, touches the file.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected table description and compares it with the one read from the open
      // connection. Any mismatch in name, type, nullability or primary-key position fails the
      // open, and the message shows both descriptions.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsKvEntry: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Primary-key position 1 marks key as the sole key column; 0 on the other columns means
        // they are not part of it.
        _columnsKvEntry.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKvEntry.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKvEntry.put("encrypted", TableInfo.Column("encrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here only, matching the nullable expiresAt field.
        _columnsKvEntry.put("expiresAt", TableInfo.Column("expiresAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKvEntry.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKvEntry.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysKvEntry: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesKvEntry: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoKvEntry: TableInfo = TableInfo("kv_entry", _columnsKvEntry, _foreignKeysKvEntry, _indicesKvEntry)
        val _existingKvEntry: TableInfo = read(connection, "kv_entry")
        // For example, a file left without updatedAt would list five columns under Found, and
        // validation would fail.
        if (!_infoKvEntry.equals(_existingKvEntry)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |kv_entry(com.fendator.capacitor.plugin.kvStore.db.KVEntry).
              | Expected:
              |""".trimMargin() + _infoKvEntry + """

              | Found:
              |""".trimMargin() + _existingKvEntry)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no shadow or view tables, so only kv_entry is tracked for changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "kv_entry")
  }

  public override fun clearAllTables() {
    // kv_entry is the only table, so clearing all tables empties just that table.
    super.performClear(false, "kv_entry")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Any converters the DAO requires come from KVEntryDaoImpl itself.
    _typeConvertersMap.put(KVEntryDao::class, KVEntryDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // Empty because no auto-migrations are declared; the 1-to-2 step is the manual MIGRATION_1_2.
    return _autoMigrationSpecsSet
  }

  public override fun
      createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = mutableListOf()

  /**
   * The lazy delegate makes every call on this database return the same DAO instance.
   */
  public override fun kvEntryDao(): KVEntryDao = _kvEntryDao.value
}
