/*
 * Holds closeables under string keys plus a shared set, and closes them when cleared. Once clear
 * has set closed, addCloseable closes its argument at once instead of storing it. Replacing a key
 * closes the previous value after leaving the lock. A close failure is rethrown wrapped, which
 * stops clear partway.
 */
package app.lifecycle

internal class CloseableRegistry {
    @Volatile
    private var closed = false
    private val lock = SynchronizedObject()
    private val closeables: MutableMap<String, AutoCloseable> = mutableMapOf()
    private val sharedCloseables: MutableSet<AutoCloseable> = mutableSetOf()

    /**
     * Wraps any close exception as unchecked; a null argument does nothing, as when a key had no
     * previous value.
     */
    private fun closeOrThrow(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    fun addCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeOrThrow(closeable = closeable)
            return
        }
        val oldValue = synchronized(lock) {
            closeables.put(key, closeable)
        }
        closeOrThrow(closeable = oldValue)
    }

    fun clear() {
        if (closed) {
            return
        }
        closed = true
        synchronized(lock) {
            for (closeable in closeables.values) {
                closeOrThrow(closeable = closeable)
            }
            for (closeable in sharedCloseables) {
                closeOrThrow(closeable = closeable)
            }
            sharedCloseables.clear()
        }
    }

    fun getCloseable(key: String): AutoCloseable? {
        return synchronized(lock) {
            closeables[key]
        }
    }
}
