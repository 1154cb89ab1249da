package storage

import android.net.Uri
import com.getcapacitor.Bridge

/**
 * Builds the URL under which Capacitor's local server serves a content URI; server is the
 * bridge's local URL. Other schemes have no portable path.
 */
class LocalUrlPathCreator(private val server: String) : PortablePathCreator {
    override fun toPortablePath(uri: String): String? =
        if (Uri.parse(uri).scheme == "content") {
            server + Bridge.CAPACITOR_CONTENT_START + uri.replace("content:/", "")
        } else {
            null
        }
}
