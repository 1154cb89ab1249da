package app.gallery

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import platform.PlatformSupport

import com.microsoft.intune.mam.client.content.MAMContentResolverManagement

import java.io.File
import java.io.FileOutputStream

/**
 * Applies all key-value pairs from a Map to a ContentValues instance.
 * Supports Int, String, and Long value types.
 */
fun ContentValues.putAll(values: Map<String, Any>): ContentValues {
    // Values of any type other than Int, String or Long are dropped without error.
    values.entries.forEach { entry ->
        val value = entry.value
        when (value) {
            is Int -> put(entry.key, value)
            is String -> put(entry.key, value)
            is Long -> put(entry.key, value)
        }
    }
    return this
}

/**
 * Marks a pending media item as no longer pending.
 */
fun ContentValues.clearPending() {
    // The item is inserted with IS_PENDING set to 1 and stays hidden from other apps until this
    // flag is cleared and written back.
    put(MediaStore.MediaColumns.IS_PENDING, 0)
}

/**
 * Saves a Bitmap into the gallery (MediaStore or legacy storage).
 * Chooses the appropriate save method based on system support.
 *
 * @param context Context used for MediaStore operations.
 * @return Uri pointing to the saved media or local file, or null if inserting or writing failed.
 */
fun Bitmap.saveBitmap(context: Context): Uri? {
    val metadata = MediaMetadata()
    // On scoped storage the image goes through MediaStore with a relative path. Otherwise it goes
    // to the app's pictures directory.
    val isAndroid10Plus = PlatformSupport.supportsScopedStorage()
    return if (isAndroid10Plus) {
        saveToMediaStore(context, metadata)
    } else {
        saveToFile(context, metadata)
    }
}

/**
 * Saves a Bitmap into the system MediaStore.
 * Used where scoped storage is supported.
 */
fun Bitmap.saveToMediaStore(context: Context, metadata: MediaMetadata): Uri? {
    val values = ContentValues().putAll(metadata.createValues())
    val resolver = context.contentResolver

    // If the insert yields no Uri, the save ends with null, which the controller reports as
    // failure.
    val uri = MAMContentResolverManagement.insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null

    val stream = MAMContentResolverManagement.openOutputStream(resolver, uri)
    if (!metadata.writeBitmap(this, stream)) return null
    // The pending flag is cleared only after the bytes are written, so the item never appears
    // half-written.
    values.clearPending()
    MAMContentResolverManagement.update(resolver, uri, values, null, null)

    return uri
}

/**
 * Saves a Bitmap into the app's internal external storage directory.
 * Used on devices where scoped storage is NOT supported.
 */
fun Bitmap.saveToFile(context: Context, metadata: MediaMetadata): Uri? {
    val filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
    val appDir = File(filePath)
    if (!appDir.exists()) {
        appDir.mkdirs()
    }

    val file = File(appDir, metadata.fileName)
    val stream = FileOutputStream(file)
    if (!metadata.writeBitmap(this, stream)) return null

    // Also insert into MediaStore.
    val values = ContentValues().putAll(metadata.dataValues(file))
    // The result of this insert is ignored. This path returns the file Uri once the image is written.
    MAMContentResolverManagement.insert(context.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

    return Uri.fromFile(file)
}
