package files

import java.io.File

/**
 * File system helper used by the offline cache and the document viewer.
 */
interface FileCreator {
    /** The file [name] inside [parent]; nothing is created on disk. */
    fun create(parent: File, name: String): File

    /** The directory [name] inside [parent], created (with its parents) if absent. */
    fun createDir(parent: File, name: String): File

    /** Writes [bytes] to the file [name] inside [dir], creating [dir] if absent, and returns the file. */
    fun write(bytes: ByteArray, dir: File, name: String): File

    /** The file at the absolute [path]. */
    fun fileOf(path: String): File
}
