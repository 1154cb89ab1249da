package initialization

import android.os.Handler
import android.os.Message

/**
 * A one-shot gate that opens once Parse has been initialised. Callbacks handed to whenInitialized
 * run at once when the gate is open, otherwise when it opens.
 */
object ParseInitGate {
    private val waiting = mutableListOf<Handler.Callback>()

    @Volatile
    var isInitialized: Boolean = false
        private set

    fun whenInitialized(callback: Handler.Callback) {
        synchronized(waiting) {
            if (!isInitialized) {
                waiting.add(callback)
                return
            }
        }
        callback.handleMessage(Message.obtain())
    }

    /** Opens the gate and runs the callbacks that were waiting for it. */
    fun markInitialized() {
        val callbacks = synchronized(waiting) {
            isInitialized = true
            waiting.toList().also { waiting.clear() }
        }
        callbacks.forEach { it.handleMessage(Message.obtain()) }
    }
}
