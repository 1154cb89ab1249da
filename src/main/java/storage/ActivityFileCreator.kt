package storage

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import permission.PermissionJob
import platform.PlatformSupport
import java.util.UUID

/**
 * Runs file-writing jobs for the activity: at once with scoped storage (Android 10+) or when
 * WRITE_EXTERNAL_STORAGE is granted, otherwise after asking the user for it. A denied request drops
 * the job.
 */
class ActivityFileCreator(private val activity: ComponentActivity) : PermissionJob {

    override fun submit(job: () -> Unit) {
        if (PlatformSupport.supportsScopedStorage() ||
            ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED
        ) {
            job()
            return
        }

        // Registered without a lifecycle owner, so it can be requested at any time; unregistered
        // once the answer came back.
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(
            "write_permission_" + UUID.randomUUID(),
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            launcher?.unregister()
            if (granted) {
                job()
            }
        }
        launcher.launch(PERMISSION)
    }

    private companion object {
        const val PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
}
