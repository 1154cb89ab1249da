package storage

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.net.URLConnection

/**
 * Tells whether a file on the device can be opened as the given type: it is readable through the
 * content resolver, not empty, and its name does not point to another type.
 */
class FileOpenChecker(private val resolver: ContentResolver) {

    fun canOpen(file: File, mimeType: String): Boolean =
        try {
            val readable = resolver.openInputStream(Uri.fromFile(file))?.use { it.read() != -1 } == true
            readable && (URLConnection.guessContentTypeFromName(file.name) ?: mimeType) == mimeType
        } catch (_: Exception) {
            false
        }
}
