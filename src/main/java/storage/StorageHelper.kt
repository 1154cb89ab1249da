/*
 * Returns the app's no-backup directory, whose files Android backup skips.
 */
package storage

import android.content.Context
import java.io.File

object StorageHelper {

    @JvmStatic
    fun getNoBackupDir(context: Context): File = context.noBackupFilesDir
}
