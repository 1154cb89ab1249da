package preferences

import android.content.Context

/**
 * Preferences kept in the app's default SharedPreferences file.
 */
class AndroidPreferences(context: Context) : Preferences {
    private val sharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    override fun getBoolean(key: String, default: Boolean): Boolean = sharedPreferences.getBoolean(key, default)

    override fun setBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
