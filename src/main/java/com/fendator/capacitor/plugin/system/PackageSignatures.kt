/*
 * Reads the signing certificate of the app's own package, capturing the package manager and name
 * once at construction and querying package info afresh on every getSignature call, since
 * packageInfo is a getter with no stored value.
 */
package com.fendator.capacitor.plugin.system

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import packagemanagement.PackageManagement

class PackageSignatures(context: Context) {
    private val packageName: String
    private val packageManager: PackageManager

    init {
        this.packageManager = context.packageManager
        this.packageName = context.packageName
    }

    private val packageInfo: PackageInfo
        get() = PackageManagement.getPackageInfo(
            this.packageManager,
            this.packageName,
            PackageManager.GET_SIGNING_CERTIFICATES,
        )

    @RequiresApi(VERSION_CODES.P)
    fun getSignature(): Signature {
        // Takes the first APK content signer; a null signingInfo throws from the non-null
        // assertion, and signingInfo needs API 28.
        return this.packageInfo.signingInfo!!.apkContentsSigners[0]
    }

    companion object Factory {
        fun create(context: Context): PackageSignatures = PackageSignatures(context)
    }
}
