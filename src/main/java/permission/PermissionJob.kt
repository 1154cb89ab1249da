package permission

/**
 * Runs a job that needs write access to the shared storage once that access is available.
 */
interface PermissionJob {
    fun submit(job: () -> Unit)
}
