package download

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONObject
import util.JsonUtils

/**
 * Process-wide settings. They keep their defaults until loadConfig runs and can only be changed
 * through it.
 */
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

    fun loadConfig(inputStream: InputStream) {
        BufferedReader(InputStreamReader(inputStream)).use { buffer ->
            val json = JSONObject(buffer.readText())

            // getJSONObject throws if plugins, extra or FendatorParse is missing, so none of the
            // fields below are set in that case.
            val plugins = json.getJSONObject("plugins")

            val extra = plugins.getJSONObject("extra")
            slug = JsonUtils.getString(extra, "slug", "")
            backendUrl = JsonUtils.getString(extra, "backendUrl", "")

            val fendatorParse = plugins.getJSONObject("FendatorParse")
            // Keys such as android.updateNotifications are passed to JsonUtils as whole dotted
            // strings. The shown code does not show whether they are read as nested paths.
            updateNotifications = JsonUtils.getBoolean(fendatorParse, "android.updateNotifications", false)
            showNotificationsWhileVisible = JsonUtils.getBoolean(fendatorParse, "android.showNotificationsWhileVisible", false)
            // The fallback matches the field's initial value, so a missing key leaves the
            // background white.
            backgroundColor = JsonUtils.getString(fendatorParse, "android.backgroundColor", "#ffffff")
            server = JsonUtils.getString(fendatorParse, "server", "")
            applicationId = JsonUtils.getString(fendatorParse, "applicationId", "")
            clientKey = JsonUtils.getString(fendatorParse, "clientKey", "")
            firebaseApiKey = JsonUtils.getString(fendatorParse, "android.firebase.apiKey", "")
            firebaseApplicationId = JsonUtils.getString(fendatorParse, "android.firebase.applicationId", "")
            firebaseProjectId = JsonUtils.getString(fendatorParse, "android.firebase.projectId", "")
        }
    }
}
