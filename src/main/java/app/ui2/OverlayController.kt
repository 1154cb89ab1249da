package app.ui2

/**
 * Something shown over the screen while work is in progress.
 */
interface OverlayController {
    fun show()

    fun hide()
}
