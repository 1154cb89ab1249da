package app.lifecycle

import kotlin.reflect.KClass

/**
 * Returns the fully qualified name of the class represented by the current [KClass],
 * or null if it has none.
 */
internal val KClass<*>.className: String? get() = qualifiedName
