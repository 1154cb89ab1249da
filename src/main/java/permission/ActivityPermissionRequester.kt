package permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the POST_NOTIFICATIONS runtime permission through ActivityCompat, which (unlike an
 * activity result launcher) may be used after the activity has started.
 */
class ActivityPermissionRequester(private val activity: AppCompatActivity) : NotificationPermissionRequester {
    override fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    override fun requestPermission() {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
    }

    private companion object {
        const val REQUEST_CODE = 1001
    }
}
