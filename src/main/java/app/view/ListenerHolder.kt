/*
 * Holds a view's listeners in order; duplicates are kept, and removal drops one match.
 */
package app.view

internal class ListenerHolder {
  private val listeners = ArrayList<ViewListener>()

  fun addListener(listener: ViewListener) {
    listeners.add(listener)
  }

  fun removeListener(listener: ViewListener) {
    listeners.remove(listener)
  }
}
