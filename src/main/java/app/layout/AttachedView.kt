/*
 * Pairs a view with an attached flag, with value equality: two instances are equal when they hold
 * an equal view and the same flag.
 */
package app.layout

import android.view.View

class AttachedView(
  override val view: View,
  override val isAttached: Boolean,
) : ViewAttachment {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is AttachedView && view == other.view && isAttached == other.isAttached
  }

  override fun hashCode(): Int {
    var result = view.hashCode()
    result = 31 * result + isAttached.hashCode()
    return result
  }
}
