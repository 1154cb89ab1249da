package notification

/**
 * Whether the app is in the foreground, as told by the push plugin's pause/resume; read when a
 * push arrives to decide whether to show it.
 */
object NotificationLifecycle {
    @Volatile
    var isInForeground: Boolean = false
        private set

    fun onPause() {
        isInForeground = false
    }

    fun onResume() {
        isInForeground = true
    }
}
