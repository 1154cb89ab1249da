/*
 * Creates a ViewModel through a factory. It tries the KClass overload first, then the Class
 * overload with extras, then the Class-only overload, moving on whenever the called overload has
 * no implementation and throws AbstractMethodError.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

internal object ViewModelCreator {

    internal fun <T : ViewModel> create(factory: ViewModelProvider.Factory, kClass: KClass<T>, extras: CreationExtras) =
        try {
            factory.create(kClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(kClass.java, extras)
            } catch (e: AbstractMethodError) {
                factory.create(kClass.java)
            }
        }
}
