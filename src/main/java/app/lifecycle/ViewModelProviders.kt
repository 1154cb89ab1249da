/*
 * Builds view models by reflection through the no-argument constructor. A missing, inaccessible or
 * abstract constructor ends in a RuntimeException that names the class and keeps the cause.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel

internal object ViewModelProviders {
    /** Creates the view model through its no-argument constructor. */
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T =
        try {
            // An exception thrown inside the constructor itself is not caught here.
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
}
