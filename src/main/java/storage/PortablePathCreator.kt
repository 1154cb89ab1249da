package storage

/**
 * Turns a picked item's URI into the path the web view can load it under.
 */
interface PortablePathCreator {
    fun toPortablePath(uri: String): String?
}
