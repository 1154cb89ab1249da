package app.ui2

import android.os.Handler
import android.os.Looper

/**
 * Runs [block] on the main (UI) thread, after what is already queued there.
 */
fun postToMainLooper(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
