package app.ui2

import android.content.Context
import android.os.Handler

/**
 * Posts [block] to the context's main looper, so it runs on the main thread after the work
 * already queued there.
 */
fun runOnMainLooper(context: Context, block: () -> Unit) {
    Handler(context.mainLooper).post(block)
}
