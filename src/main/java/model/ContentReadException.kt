package model

/** Why reading, copying or deleting a content uri failed. */
sealed class ContentReadException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    /** The provider gave nothing usable (no cursor, no stream, no name, nothing written or deleted). */
    class Unreadable(cause: Throwable? = null) : ContentReadException("The content could not be read", cause)

    /** The provider knows no content under [uri]. */
    class NotFound(uri: String, cause: Throwable? = null) : ContentReadException("No content found at $uri", cause)

    /** The file the content is to be copied to cannot be written. */
    sealed class Destination(message: String) : ContentReadException(message) {
        class IsDirectory : Destination("The destination is a directory")

        class ParentMissing : Destination("The destination's parent directory does not exist")
    }
}
