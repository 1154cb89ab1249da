/*
 * Implements FileCreator directly on java.io.File; only createDir and write touch the disk.
 */
package files

import java.io.File

class DefaultFileCreator : FileCreator {
    override fun create(parent: File, name: String): File = File(parent, name)

    override fun createDir(parent: File, name: String): File =
        File(parent, name).apply { mkdirs() }

    override fun write(bytes: ByteArray, dir: File, name: String): File {
        dir.mkdirs()
        // writeBytes creates the file or replaces any existing content.
        return File(dir, name).apply { writeBytes(bytes) }
    }

    override fun fileOf(path: String): File = File(path)
}
