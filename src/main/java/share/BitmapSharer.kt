package share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Shares a bitmap with other apps: writes it as a JPEG to the cache (shared_images) and sends it
 * through the app's FileProvider with a chooser.
 */
class BitmapSharer(private val activity: Activity) {

    fun share(bitmap: Bitmap) {
        val dir = File(activity.cacheDir, DIRECTORY).apply { mkdirs() }
        val file = File(dir, FILE_NAME)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }

    private companion object {
        const val DIRECTORY = "shared_images"
        const val FILE_NAME = "shared_image.jpg"
    }
}
