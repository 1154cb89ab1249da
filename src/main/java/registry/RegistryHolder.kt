package registry

import provider.ValueProvider
import provider.ValueProviders

object RegistryHolder {

    @JvmStatic
    val registry: ValueProvider = ValueProviders.create(RegistryInitializer)

    // Supplies the default value, which is null
    private object RegistryInitializer : Function0<Set<*>?> {
        override fun invoke(): Set<*>? = null
    }
}
