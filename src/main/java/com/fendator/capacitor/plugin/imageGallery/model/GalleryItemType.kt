/*
 * Tags an item as a plain image or a GIF and parcels itself by constant name. Renaming a constant
 * therefore breaks reading older parcels, and valueOf throws IllegalArgumentException on an
 * unknown name.
 */
package com.fendator.capacitor.plugin.imageGallery.model

import android.os.Parcel
import android.os.Parcelable

enum class GalleryItemType(private val label: String) : Parcelable {

    IMAGE("image"), GIF_IMAGE("gif");

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleryItemType> = object : Parcelable.Creator<GalleryItemType> {
            override fun createFromParcel(parcel: Parcel): GalleryItemType =
                GalleryItemType.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<GalleryItemType?> = arrayOfNulls(size)
        }
    }
}
