package toast

import android.content.Context
import android.widget.Toast
import app.ui2.postToMainLooper

/**
 * Shows short toasts, always from the main thread.
 */
object ToastHelper {
    fun showToast(context: Context, message: String) {
        postToMainLooper { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }
}
