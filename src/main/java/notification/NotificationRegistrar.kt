package notification

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.parse.Parse
import download.AppConfig
import initialization.ParseInitGate

/**
 * Sets push up from AppConfig: Firebase with the app's Firebase keys, Parse with its application
 * id, client key and server; then opens ParseInitGate so that waiting pushes are handed on.
 */
class NotificationRegistrar {
    fun register(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder()
                    .setApiKey(AppConfig.firebaseApiKey)
                    .setApplicationId(AppConfig.firebaseApplicationId)
                    .setProjectId(AppConfig.firebaseProjectId)
                    .build(),
            )
        }
        Parse.initialize(
            Parse.Configuration.Builder(context)
                .applicationId(AppConfig.applicationId)
                .clientKey(AppConfig.clientKey)
                .server(AppConfig.server)
                .build(),
        )
        ParseInitGate.markInitialized()
    }
}
