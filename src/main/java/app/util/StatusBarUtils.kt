package app.util

import android.app.Activity
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object StatusBarUtils {
    /**
     * True when the activity keeps its status bar hidden (a full-screen window, or status bars
     * reported as not visible), so screens shown above it should hide it too.
     */
    fun shouldHideStatusBar(activity: Activity): Boolean {
        val window = activity.window
        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0) {
            return true
        }
        val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return false
        return !insets.isVisible(WindowInsetsCompat.Type.statusBars())
    }
}
