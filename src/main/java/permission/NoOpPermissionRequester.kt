package permission

/**
 * For platforms without a runtime notification permission: notifications are always allowed, so
 * there is nothing to ask for.
 */
class NoOpPermissionRequester : NotificationPermissionRequester {
    override fun isGranted(): Boolean = true

    override fun requestPermission() = Unit
}
