package app.ui2

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Shows a view in its own dialog over the activity; with [fullScreen] the dialog covers the whole
 * screen including the status bar.
 */
class DialogHelper(private val fullScreen: Boolean) {

    private var dialog: Dialog? = null

    fun createDialog(content: View, activity: Activity) {
        val theme =
            if (fullScreen) {
                android.R.style.Theme_Black_NoTitleBar_Fullscreen
            } else {
                android.R.style.Theme_Black_NoTitleBar
            }
        dialog = Dialog(activity, theme).apply {
            setContentView(content)
            show()
        }
    }

    /** Closes the dialog, as the back key does. */
    fun pressBack() {
        dialog?.dismiss()
        dialog = null
    }

    fun hideSystemBarsAsync() {
        val window = dialog?.window ?: return
        window.decorView.post {
            WindowCompat.getInsetsController(window, window.decorView).apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    fun showSystemBarsAsync() {
        val window = dialog?.window ?: return
        window.decorView.post {
            WindowCompat.getInsetsController(window, window.decorView)
                .show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
