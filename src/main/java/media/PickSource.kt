package media

/**
 * Where a media item comes from; values match the plugin's source option.
 */
enum class PickSource {
    GALLERY,
    CAMERA,
    PROMPT;

    companion object {
        /**
         * Null for a null or unknown value.
         */
        fun fromValue(value: String?): PickSource? = entries.firstOrNull { it.name == value }
    }
}
