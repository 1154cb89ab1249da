package preferences

/**
 * Stored boolean settings.
 */
interface Preferences {
    fun getBoolean(key: String, default: Boolean): Boolean

    fun setBoolean(key: String, value: Boolean)
}
