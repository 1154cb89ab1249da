package compose.lifecycle

import androidx.lifecycle.LifecycleOwner
import v.u0_2
import v.v_2

/**
 * The local is looked up once, when this object is first used, and then kept for the life of the
 * process.
 */
internal object LifecycleOwnerLocal {
    private val lifecycleOwnerLocal: u0_2 =
        findLocalLifecycleOwner() ?: v_2.e { missingLifecycleOwner() }

    private fun findLocalLifecycleOwner(): u0_2? =
        try {
            // A getter marked Deprecated, a missing class or method, or a result of another type
            // all lead to the fallback.
            LifecycleOwner::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
                .takeIf { getter ->
                    getter.annotations.none { it is Deprecated }
                }?.invoke(null) as? u0_2
        } catch (e: Throwable) {
            // Lookup failed; the fallback local that throws on use is taken instead
            null
        }

    /**
     * error() throws IllegalStateException with this message.
     */
    private fun missingLifecycleOwner(): LifecycleOwner =
        error("CompositionLocal LocalLifecycleOwner not present")

    fun getLifecycleOwnerLocal(): u0_2 = lifecycleOwnerLocal
}
