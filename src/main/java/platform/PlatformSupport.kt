package platform

import android.os.Build
import android.os.Environment

/**
 * Platform (API level) checks shared by the app.
 */
object PlatformSupport {
    /** Window metrics (WindowManager.currentWindowMetrics) exist from Android 11 (R). */
    fun supportsWindowMetrics(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** The runtime POST_NOTIFICATIONS permission exists from Android 13 (TIRAMISU). */
    fun canRequestNotificationPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Files can be saved to the shared storage without a storage permission from Android 10 (Q). */
    fun isDownloadSupported(): Boolean = supportsScopedStorage()

    /** MediaStore relative path that saved images go to. */
    fun relativePath(): String = Environment.DIRECTORY_PICTURES

    /** Scoped storage (MediaStore RELATIVE_PATH, IS_PENDING) exists from Android 10 (Q). */
    fun supportsScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
