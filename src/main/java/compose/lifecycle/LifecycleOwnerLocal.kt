/*
 * Supplies the LifecycleOwner CompositionLocal, preferring the one that Compose UI exposes on
 * Android and finds by reflection. Failing that, it uses a static local whose default throws when
 * read without a provider.
 */
package compose.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

internal object LifecycleOwnerLocal {
    /**
     * Resolved once, on the first access to the object.
     */
    private val lifecycleOwnerLocal: ProvidableCompositionLocal<LifecycleOwner> =
        findLocalLifecycleOwner() ?: staticCompositionLocalOf { missingLifecycleOwner() }

    private fun findLocalLifecycleOwner(): ProvidableCompositionLocal<LifecycleOwner>? =
        try {
            // The getter is static and called with a null receiver; a Deprecated annotation, any
            // reflection failure or a result of the wrong type leads to the fallback.
            LifecycleOwner::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
                .takeIf { getter ->
                    getter.annotations.none { it is Deprecated }
                }?.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        } catch (e: Throwable) {
            // Lookup failed; the fallback local that throws on use is taken instead
            null
        }

    private fun missingLifecycleOwner(): LifecycleOwner =
        error("CompositionLocal LocalLifecycleOwner not present")

    fun getLifecycleOwnerLocal(): ProvidableCompositionLocal<LifecycleOwner> = lifecycleOwnerLocal
}
