package packagemanagement

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * Package manager queries made through one place.
 */
object PackageManagement {
    fun getPackageInfo(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo =
        packageManager.getPackageInfo(packageName, flags)

    fun getLaunchIntentForPackage(packageManager: PackageManager, packageName: String): Intent? =
        packageManager.getLaunchIntentForPackage(packageName)
}
