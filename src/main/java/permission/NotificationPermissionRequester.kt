package permission

/**
 * Checks and asks for the permission to post notifications.
 */
interface NotificationPermissionRequester {
    fun isGranted(): Boolean

    fun requestPermission()
}
