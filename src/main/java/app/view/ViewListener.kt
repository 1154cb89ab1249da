package app.view

/** A listener registered on a view, told when the view's content is released. */
fun interface ViewListener {
  fun onRelease()
}
