/*
 * Models one gallery entry built from a plugin JSON object and makes it Parcelable. fromJson picks
 * the source kind from the URL and the type from its file extension, and defaults width and height
 * to 0 and title to an empty string when absent. writeToParcel and CREATOR must keep the same
 * field order: source, width, height, type, title.
 */
package com.fendator.capacitor.plugin.imageGallery.model

import android.os.Parcel
import android.os.Parcelable

import app.offline.OfflineResourceManager
import app.offline.ResourceUrlScraper

import java.util.Locale

import org.json.JSONObject

data class GalleryItem(
    val source: ImageSource,
    private val width: Int,
    private val height: Int,
    val type: GalleryItemType,
    val title: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the concrete ImageSource class, which lets readParcelable pick
        // the matching subclass CREATOR when reading back.
        dest.writeParcelable(source, flags)
        dest.writeInt(width)
        dest.writeInt(height)
        type.writeToParcel(dest, flags)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleryItem> = object : Parcelable.Creator<GalleryItem> {
            override fun createFromParcel(parcel: Parcel): GalleryItem = GalleryItem(
                parcel.readParcelable(GalleryItem::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                GalleryItemType.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<GalleryItem?> = arrayOfNulls(size)
        }

        fun fromJson(imageObject: JSONObject, offlineResourceManager: OfflineResourceManager): GalleryItem {
            val imageUrl = imageObject.optString("url")
            // The offline check runs first, so it wins over the data: test for any URL that would
            // match both.
            val source = if (offlineResourceManager.isOfflineUrl(imageUrl)) {
                ImageSource.LocalFile(
                    offlineResourceManager.toResourceKey(imageUrl),
                    offlineResourceManager.isCachedResource(imageUrl)
                )
            } else if (imageUrl.lowercase(Locale.ROOT).startsWith("data:")) {
                // Keeps only the text after the first comma, e.g. "data:image/png;base64,AAAA"
                // gives "AAAA". With no comma, indexOf gives -1 and the whole string is kept.
                ImageSource.Byte64(imageUrl.substring(imageUrl.indexOf(',') + 1))
            } else {
                ImageSource.OnlineUrl(imageUrl)
            }
            val kind = ResourceUrlScraper.fileExtension(imageUrl)
            // Only the file extension "gif" marks an item as GIF; anything else counts as a plain
            // image.
            val type = if (kind == "gif") GalleryItemType.GIF_IMAGE else GalleryItemType.IMAGE
            val width = imageObject.optInt("width", 0)
            val height = imageObject.optInt("height", 0)
            val title = imageObject.optString("title", "")
            return GalleryItem(source, width, height, type, title)
        }
    }
}
