package model

import android.net.Uri

/** What a content provider tells about one of its files; the dates are in the provider's units, 0 when unknown. */
data class ContentFile(
    val path: String,
    val name: String,
    val uri: Uri,
    val size: Long,
    val contentType: ContentType,
    val dateTaken: Long,
    val dateModified: Long,
)
