package launcher

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens the file with ACTION_VIEW on its FileProvider URI, granting the viewer read access.
 */
class DefaultViewIntentLauncher(private val activity: Activity) : ViewIntentLauncher {

    override fun launch(file: File, mimeType: String): ViewIntentLauncher.LaunchResult {
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // An empty mime type lets the provider's type (from the file name) stand.
            setDataAndType(uri, mimeType.ifEmpty { activity.contentResolver.getType(uri) })
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (intent.resolveActivity(activity.packageManager) == null) {
            return ViewIntentLauncher.LaunchResult.NO_ACTIVITIES_FOUND
        }
        return try {
            activity.startActivity(intent)
            ViewIntentLauncher.LaunchResult.LAUNCHED
        } catch (_: ActivityNotFoundException) {
            ViewIntentLauncher.LaunchResult.NO_ACTIVITIES_FOUND
        }
    }
}
