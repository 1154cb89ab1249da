package app.content.reader

import android.net.Uri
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
    @get:Rule val tmp = TemporaryFolder()
    private val reader get() = ContentUriReader(RuntimeEnvironment.getApplication().contentResolver)

    @Test
    fun saveToFileErrors() = runBlocking {
        val src = Uri.fromFile(tmp.newFile().apply { writeText("x") })
        suspend fun save(uri: Uri, path: String) = reader.saveToFile(uri, File(tmp.root, path).path).exceptionOrNull()
        assertTrue(save(src, "") is Destination.IsDirectory)
        assertTrue(save(src, "no/f") is Destination.ParentMissing)
        assertTrue(save(Uri.parse("content://nobody.here/x"), "f") is Unreadable)
    }

    @Test
    fun textAndChunks() = runBlocking {
        val uri = Uri.fromFile(tmp.newFile().apply { writeText("hello world") })
        assertEquals("hello world", reader.readText(uri, TextOptions()).getOrThrow())
        assertEquals(listOf("hell", "o wo", "rld"), reader.openFlow(uri, CopyOptions(4)).toList())
        // Base64 pieces come from 3-byte chunks
        val b64 = listOf("hel", "lo ", "wor", "ld").map { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }
        assertEquals(b64, reader.openFlow(uri, CopyOptions(4, null)).toList())
    }
}
