package urls

import com.getcapacitor.Bridge

/**
 * Builds the URL prefix under which local files are served to the web view: the bridge's local
 * server URL followed by Capacitor's file path marker, so that prefix + absolute path is a URL
 * the web view can request.
 */
object LocalResourceUrlFactory {
    fun create(bridge: Bridge): String = bridge.localUrl + Bridge.CAPACITOR_FILE_START
}
