/*
 * Stores per-view data in view tags: a listener holder created on demand, and a boolean flag that
 * can be checked on the view or any of its ancestors.
 */
package app.view

import android.view.View
import androidx.core.view.ancestors

private val LISTENER_TAG_KEY = R.id.listener_tag_key

fun View.addListener(listener: ViewListener) {
  val listenerHolder = this.getListenerHolder()
  listenerHolder.addListener(listener)
}

private fun View.getListenerHolder(): ListenerHolder {
  // A view without a holder gets a new one stored in its tag, so later calls reuse it.
  return when (val tag = getTag(LISTENER_TAG_KEY) as ListenerHolder?) {
    is ListenerHolder -> {
      tag
    }

    else -> {
      ListenerHolder().also {
        this.setTag(LISTENER_TAG_KEY, it)
      }
    }
  }
}

private val FLAG_TAG_KEY = R.id.flag_tag_key

fun View.isFlagged(): Boolean {
  // Missing or non-boolean tags count as unflagged.
  return this.getTag(FLAG_TAG_KEY) as? Boolean ?: false
}

fun View.hasFlaggedParent(): Boolean {
  // Walks every ancestor up the tree, not only the direct parent, and skips parents that are not
  // views; the view itself is not checked.
  return ancestors.any { parent ->
    when (parent) {
      is View -> parent.isFlagged()
      else -> false
    }
  }
}

fun View.removeListener(listener: ViewListener) {
  val listenerHolder = this.getListenerHolder()
  listenerHolder.removeListener(listener)
}
