package app.layout

import android.view.View

/** A view together with whether it is attached to a window. */
interface ViewAttachment {
  val view: View
  val isAttached: Boolean
}
