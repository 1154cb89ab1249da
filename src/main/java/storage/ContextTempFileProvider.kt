package storage

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

/**
 * Temp files go to the app's external pictures directory (the cache directory when there is none)
 * and are shared through the app's FileProvider ("<package>.fileprovider").
 */
class ContextTempFileProvider(private val context: Context) : TempFileProvider {
    override fun getDisplayName(uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
        }

    override fun getMimeType(uri: Uri): String? = context.contentResolver.getType(uri)

    override fun getUriForFile(file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    @Throws(IOException::class)
    override fun createTempFile(prefix: String, suffix: String): File =
        File.createTempFile(prefix, suffix, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir)
}
