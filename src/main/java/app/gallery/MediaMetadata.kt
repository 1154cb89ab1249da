package app.gallery

import android.graphics.Bitmap
import android.provider.MediaStore

import clock.Clock
import platform.PlatformSupport

import java.io.File
import java.io.OutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Encapsulates all metadata related to a media item, including:
 * - File name
 * - MIME type
 * - Timestamps
 * - Location/path content values
 *
 * Also provides helper functions to generate content value maps
 * and write bitmap data to output streams.
 *
 * @param timestampFormat Format used for generating file timestamps (default uses system locale).
 */
class MediaMetadata(
    timestampFormat: DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
) {
    /**
     * Captured once at construction, so fileName and the date columns describe the same moment.
     * Use one instance per saved image.
     */
    private val timestamp = Clock.instance.now()
    /**
     * With the default pattern the stamp is 8 digits, an underscore, then 6 digits, giving a name
     * like IMG_<stamp>.jpg.
     */
    private val formattedTimestamp = timestampFormat.format(timestamp)

    // Auto-generated file name based on timestamp.
    val fileName = "IMG_$formattedTimestamp.jpg"

    /**
     * Returns the content values map for legacy storage.
     * @param file The file being saved.
     */
    fun dataValues(file: File) = mapOf(
        MediaStore.MediaColumns.DATA to file.absolutePath
    )

    /**
     * Creates a map of metadata values required when inserting into MediaStore.
     */
    fun createValues() = mapOf(
        MediaStore.Images.Media.MIME_TYPE to "image/jpeg",
        MediaStore.Images.Media.DATE_TAKEN to timestamp,
        MediaStore.Images.Media.DATE_ADDED to timestamp / 1000,
        MediaStore.Images.Media.RELATIVE_PATH to PlatformSupport.relativePath(),
        MediaStore.Images.Media.IS_PENDING to 1,
        MediaStore.Images.Media.DISPLAY_NAME to fileName
    )

    /**
     * Writes a bitmap to a given output stream in JPEG format.
     * @return whether the whole image was written.
     */
    fun writeBitmap(bitmap: Bitmap, stream: OutputStream?): Boolean {
        // A null stream writes nothing and reports failure.
        val outputStream = stream ?: return false
        return try {
            // 100 is the highest JPEG quality. The stream is closed here, also when writing fails,
            // so callers must not use it afterwards.
            outputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
