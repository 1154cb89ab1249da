/*
 * Provides an optional set through a static composition local; when nothing provides a value,
 * readers get null. Changing a provided value recomposes the whole subtree below the provider.
 */
package registry

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object RegistryHolder {

    @JvmStatic
    val registry: ProvidableCompositionLocal<Set<*>?> = staticCompositionLocalOf(RegistryInitializer)

    // Supplies the default value, which is null
    private object RegistryInitializer : Function0<Set<*>?> {
        override fun invoke(): Set<*>? = null
    }
}
