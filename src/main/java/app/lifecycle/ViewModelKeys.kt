package app.lifecycle

import kotlin.reflect.KClass

internal object ViewModelKeys {
    private const val DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey"

    /** The store key of a view model class that is asked for without a key of its own. */
    fun getDefaultKey(modelClass: KClass<*>): String {
        val className = requireNotNull(modelClass.className) {
            "Local and anonymous classes can not be ViewModels"
        }
        return "$DEFAULT_KEY:$className"
    }
}
