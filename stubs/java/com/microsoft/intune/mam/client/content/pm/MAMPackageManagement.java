// Stand-in for Intune MAM SDK's com.microsoft.intune.mam.client.content.pm.MAMPackageManagement (not the real SDK):
// passes straight through to the platform PackageManager.
package com.microsoft.intune.mam.client.content.pm;

import android.content.Intent;
import android.content.pm.PackageManager;

public final class MAMPackageManagement {
    private MAMPackageManagement() {
    }

    public static Intent getLaunchIntentForPackage(PackageManager packageManager, String packageName) {
        return packageManager.getLaunchIntentForPackage(packageName);
    }
}
