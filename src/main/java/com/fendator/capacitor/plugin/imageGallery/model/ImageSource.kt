/*
 * Describes where a gallery image comes from as one of three Parcelable variants: an online URL, a
 * local path with an encrypted flag, or base64 text. toImageRequestData turns each variant into
 * data an image request can load, and it reads encrypted files through the offline resource
 * manager. Each variant has value-based equals and hashCode, plus a CREATOR that reads exactly
 * what writeToParcel writes, in the same order.
 */
package com.fendator.capacitor.plugin.imageGallery.model

import android.os.Parcel
import android.os.Parcelable

import app.offline.OfflineResourceManager

import files.DefaultFileCreator
import files.FileCreator

import java.util.Base64

/**
 * Being sealed makes the when in toImageRequestData exhaustive, so a new variant won't compile
 * until it gets a branch there.
 */
sealed interface ImageSource : Parcelable {

    /**
     * Returns a String for online URLs, a ByteArray for encrypted cached files and for base64
     * data, and the File that fileCreator.fileOf returns for plain local files.
     */
    fun toImageRequestData(
        offlineResourceManager: OfflineResourceManager,
        fileCreator: FileCreator = DefaultFileCreator()
    ): Any? = when (this) {
        is OnlineUrl -> url
        is LocalFile -> {
            // Encrypted files are read as bytes through the offline manager using path, which
            // fromJson fills from toResourceKey. Unencrypted ones go straight to fileCreator.
            if (isEncrypted) {
                offlineResourceManager.loadCachedBytes(path)
            } else {
                fileCreator.fileOf(path)
            }
        }
        is Byte64 -> Base64.getDecoder().decode(data)
    }

    class OnlineUrl(val url: String) : ImageSource {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The javaClass comparison means only another OnlineUrl can be equal, never a
            // different variant holding the same string.
            if (javaClass != other?.javaClass) return false

            other as OnlineUrl

            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        override fun toString(): String {
            return "OnlineUrl(url=$url)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OnlineUrl> = object : Parcelable.Creator<OnlineUrl> {
                override fun createFromParcel(parcel: Parcel): OnlineUrl =
                    OnlineUrl(parcel.readString()!!)

                override fun newArray(size: Int): Array<OnlineUrl?> = arrayOfNulls(size)
            }
        }
    }

    class LocalFile(val path: String, val isEncrypted: Boolean) : ImageSource {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(path)
            // The flag travels as an int, 1 or 0, and createFromParcel maps any non-zero value
            // back to true.
            dest.writeInt(if (isEncrypted) 1 else 0)
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LocalFile

            if (path != other.path) return false
            if (isEncrypted != other.isEncrypted) return false

            return true
        }

        override fun hashCode(): Int {
            var result = path.hashCode()
            // Combines both fields just as equals does, e.g. an encrypted path with hash h gives
            // 31 * h + 1231, since true hashes to 1231.
            result = 31 * result + isEncrypted.hashCode()
            return result
        }

        override fun toString(): String {
            return "LocalFile(path=$path, isEncrypted=$isEncrypted)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LocalFile> = object : Parcelable.Creator<LocalFile> {
                override fun createFromParcel(parcel: Parcel): LocalFile =
                    LocalFile(parcel.readString()!!, parcel.readInt() != 0)

                override fun newArray(size: Int): Array<LocalFile?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * data holds base64 text only, without the data: header. toImageRequestData decodes it with
     * the basic java.util.Base64 decoder, which throws IllegalArgumentException on line breaks or
     * other non-base64 characters.
     */
    class Byte64(val data: String) : ImageSource {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(data)
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Byte64

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "Byte64(data=$data)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Byte64> = object : Parcelable.Creator<Byte64> {
                override fun createFromParcel(parcel: Parcel): Byte64 =
                    Byte64(parcel.readString()!!)

                override fun newArray(size: Int): Array<Byte64?> = arrayOfNulls(size)
            }
        }
    }
}
