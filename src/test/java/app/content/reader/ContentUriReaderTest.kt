/*
 * Tests a content-URI reader under Robolectric against the application's content resolver. The
 * cases cover save errors, metadata from a provider whose columns are null, whole-text reads, and
 * chunked flows that are either plain text or Base64.
 */
package app.content.reader

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import model.ContentReadException.Destination
import model.ContentReadException.Unreadable
import model.CopyOptions
import model.TextOptions
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContentUriReaderTest {
    /**
     * Each test gets fresh files under a folder that JUnit deletes afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * A getter, so each use builds a new reader on the current application's content resolver.
     */
    private val reader get() = ContentUriReader(RuntimeEnvironment.getApplication().contentResolver)

    @Test
    fun saveToFileErrors() = runBlocking {
        val src = Uri.fromFile(tmp.newFile().apply { writeText("x") })
        // Yields only the failure, or null when saving succeeded; the destination path is resolved
        // under the temporary root.
        suspend fun save(uri: Uri, path: String) = reader.saveToFile(uri, File(tmp.root, path).path).exceptionOrNull()
        // An empty path resolves to the temporary root itself, which is an existing directory.
        assertTrue(save(src, "") is Destination.IsDirectory)
        // The directory "no" does not exist under the root, so the parent of "f" is missing.
        assertTrue(save(src, "no/f") is Destination.ParentMissing)
        // No provider is registered for this authority, so reading the source fails even though
        // the destination's parent exists.
        assertTrue(save(Uri.parse("content://nobody.here/x"), "f") is Unreadable)
    }

    /** A MediaStore row of a file that is no photo: its size and date columns are null. */
    class NullColumns : ContentProvider() {
        /**
         * Set by the test after registration; openFile opens it read-only, so it must be set
         * before any read.
         */
        var file: File? = null
        override fun onCreate() = true
        /**
         * Every query returns one row, whatever the projection, with only the display name filled.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATE_TAKEN,
                MediaStore.MediaColumns.DATE_MODIFIED)).apply { addRow(arrayOf("a.txt", null, null, null)) }
        override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "text/plain"
        /**
         * Writes change nothing: insert gives no row, and update and delete count zero rows.
         */
        override fun insert(uri: Uri, v: ContentValues?) = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun nullColumnsReadAsMissing() = runBlocking {
        // Registers the provider under the authority null.columns and gives it a five-byte file.
        Robolectric.setupContentProvider(NullColumns::class.java, "null.columns").file = tmp.newFile().apply { writeText("hello") }
        val file = reader.queryMetadata(Uri.parse("content://null.columns/a")).getOrThrow()
        // The expected size 5 is the length of "hello" even though the SIZE column is null; the
        // null dates are expected as 0.
        assertEquals(listOf(5L, 0L, 0L), listOf(file.size, file.dateTaken, file.dateModified))
    }

    @Test
    fun textAndChunks() = runBlocking {
        val uri = Uri.fromFile(tmp.newFile().apply { writeText("hello world") })
        assertEquals("hello world", reader.readText(uri, TextOptions()).getOrThrow())
        // CopyOptions(4) gives pieces of at most four characters, so the 11 bytes split 4, 4, 3.
        assertEquals(listOf("hell", "o wo", "rld"), reader.openFlow(uri, CopyOptions(4)).toList())
        // Base64 pieces come from 3-byte chunks
        val b64 = listOf("hel", "lo ", "wor", "ld").map { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }
        // Every piece but the last covers a multiple of three bytes, so joined together the pieces
        // equal the Base64 of the whole text, padded only at the end.
        assertEquals(b64, reader.openFlow(uri, CopyOptions(4, null)).toList())
    }
}
