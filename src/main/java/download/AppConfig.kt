/*
 * Holds app-wide settings read from a JSON config stream. loadConfig parses the whole stream and
 * takes slug and backendUrl from plugins.extra, and the notification, color, server, client and
 * Firebase settings from plugins.FendatorParse. Every property has a private setter, so loadConfig
 * is the only code that changes them. Until it runs, and for any key the JSON lacks, each property
 * keeps the default on its declaration, so callers should load the config before reading any
 * property.
 */
package download

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONObject
import com.getcapacitor.util.JSONUtils

object AppConfig {

    var updateNotifications: Boolean = false
        private set
    var showNotificationsWhileVisible: Boolean = false
        private set
    var backgroundColor: String = "#ffffff"
        private set
    var slug: String = ""
        private set
    var backendUrl: String = ""
        private set
    var server: String = ""
        private set
    var applicationId: String = ""
        private set
    var clientKey: String = ""
        private set
    var firebaseApiKey: String = ""
        private set
    var firebaseApplicationId: String = ""
        private set
    var firebaseProjectId: String = ""
        private set

    /**
     * The whole stream is read as text and closed through use before parsing. Malformed JSON makes
     * the JSONObject constructor throw before any property is assigned.
     */
    fun loadConfig(inputStream: InputStream) {
        BufferedReader(InputStreamReader(inputStream)).use { buffer ->
            val json = JSONObject(buffer.readText())

            // getJSONObject throws if plugins, extra or FendatorParse is missing, so none of the
            // fields below are set in that case.
            val plugins = json.getJSONObject("plugins")

            val extra = plugins.getJSONObject("extra")
            // JSONUtils returns the third argument when the key is absent, so a missing key gives
            // the same value as the declared default.
            slug = JSONUtils.getString(extra, "slug", "")
            backendUrl = JSONUtils.getString(extra, "backendUrl", "")

            val fendatorParse = plugins.getJSONObject("FendatorParse")
            // Keys such as android.updateNotifications are passed to JSONUtils as whole dotted
            // strings, which it reads as nested paths.
            updateNotifications = JSONUtils.getBoolean(fendatorParse, "android.updateNotifications", false)
            showNotificationsWhileVisible = JSONUtils.getBoolean(fendatorParse, "android.showNotificationsWhileVisible", false)
            backgroundColor = JSONUtils.getString(fendatorParse, "android.backgroundColor", "#ffffff")
            server = JSONUtils.getString(fendatorParse, "server", "")
            applicationId = JSONUtils.getString(fendatorParse, "applicationId", "")
            clientKey = JSONUtils.getString(fendatorParse, "clientKey", "")
            firebaseApiKey = JSONUtils.getString(fendatorParse, "android.firebase.apiKey", "")
            firebaseApplicationId = JSONUtils.getString(fendatorParse, "android.firebase.applicationId", "")
            firebaseProjectId = JSONUtils.getString(fendatorParse, "android.firebase.projectId", "")
        }
    }
}
