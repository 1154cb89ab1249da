package media

/**
 * The kind of media item the picker asks for; values match the plugin's requestedFileType.
 */
enum class MediaType {
    IMAGE,
    VIDEO;

    companion object {
        /**
         * Null for a null or unknown value.
         */
        fun fromValue(value: String?): MediaType? = entries.firstOrNull { it.name == value }
    }
}
