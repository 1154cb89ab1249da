/*
 * Room database for the kv_entry table at schema version 2. getDatabase keeps one instance per
 * process and builds it lazily on first use. A manual migration from version 1 adds the two
 * timestamp columns and backfills them.
 */
package com.fendator.capacitor.plugin.kvStore.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dao.KVEntryDao

@Database(entities = [KVEntry::class], version = 2)
abstract class AppDatabase : RoomDatabase() {

    abstract fun kvEntryDao(): KVEntryDao

    companion object {

        @Volatile
        private var instance: AppDatabase? = null
        private val lock = Any()

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite needs a default when adding a NOT NULL column, and the 0 default then
                // marks the rows to backfill below.
                db.execSQL("ALTER TABLE kv_entry ADD COLUMN createdAt INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE kv_entry ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")

                // Rows that existed before the migration get the migration time as both timestamps
                val now: Long = System.currentTimeMillis()
                db.execSQL("UPDATE kv_entry SET createdAt = ${now} WHERE createdAt = 0")
                db.execSQL("UPDATE kv_entry SET updatedAt = ${now} WHERE updatedAt = 0")
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "App-Database.db"
            )
                .addMigrations(getMigration())
                .build()
        }

        fun getMigration(): Migration {
            return MIGRATION_1_2
        }

        /**
         * The unlocked read skips the lock once the instance exists. The second check inside the
         * lock stops two racing threads from each building a database.
         */
        fun getDatabase(context: Context): AppDatabase =
            instance ?: synchronized(lock) {
                instance ?: buildDatabase(context).also { instance = it }
            }

    }
}
