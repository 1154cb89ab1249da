package model

/** The kind of a content entry. */
sealed class ContentType {
    /** A file whose MIME type the provider reported (or the generic binary type). */
    data class Known(val mime: String) : ContentType()
}
