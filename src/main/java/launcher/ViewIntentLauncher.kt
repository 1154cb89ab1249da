package launcher

import java.io.File

/**
 * Hands a local file to an app that can view it.
 */
interface ViewIntentLauncher {
    fun launch(file: File, mimeType: String): LaunchResult

    enum class LaunchResult {
        LAUNCHED,
        NO_ACTIVITIES_FOUND,
    }
}
