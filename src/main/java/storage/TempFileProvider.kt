package storage

import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Metadata of picked items and the temp files a capture is written into.
 */
interface TempFileProvider {
    fun getDisplayName(uri: Uri): String?

    fun getMimeType(uri: Uri): String?

    /**
     * A content URI another app (the camera) may write the file through.
     */
    fun getUriForFile(file: File): Uri

    @Throws(IOException::class)
    fun createTempFile(prefix: String, suffix: String): File
}
