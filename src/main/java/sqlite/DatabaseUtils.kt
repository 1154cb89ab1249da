/*
 * Runs one SQL statement through a compiled statement and builds SQLException messages from an
 * error code, for example "Error code: 5, message: busy".
 */
package sqlite

import android.database.SQLException
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseUtils {

    @JvmStatic
    fun execute(db: SupportSQLiteDatabase, sql: String) {
        // use closes the statement even when execute throws.
        db.compileStatement(sql).use { it.execute() }
    }

    @JvmStatic
    fun throwSqlError(code: Int, message: String?): Nothing {
        val sb = StringBuilder()
        sb.append("Error code: $code")
        if (message != null) {
            sb.append(", message: $message")
        }
        throw SQLException(sb.toString())
    }
}
