/*
 * Returns the ViewModel stored under a key and creates it through the factory when needed. The
 * whole lookup-or-create runs under one lock, so concurrent calls on this provider do not both
 * create an instance.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.lifecycle.ViewModelKeys
import kotlin.reflect.KClass

internal class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras
) {

    private val lock = Any()

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModel(
        kClass: KClass<T>,
        key: String = ViewModelKeys.getDefaultKey(kClass)
    ): T = synchronized(lock) {
        val viewModel = store[key]
        // A null entry, or an entry of another class, falls through to creation, and the new
        // instance replaces it under the same key.
        if (kClass.isInstance(viewModel)) {
            (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(viewModel!!)
            viewModel as T
        } else {
            val extras = MutableCreationExtras(defaultExtras)
            extras[ViewModelProvider.VIEW_MODEL_KEY] = key
            ViewModelCreator.create(factory, kClass, extras).also {
                store.put(key, it)
            }
        }
    }
}
