/*
 * Reads, streams, saves and deletes the content behind a Uri, sending each resolver call through
 * MAMContentResolverManagement and doing the work on the IO dispatcher. The suspend methods wrap
 * their work in runCatching and return a Result, and mapReadError rewrites the failure. openFlow
 * instead rethrows the rewritten error from the flow itself. queryMetadata reads the first cursor
 * row and builds a ContentFile through helpers that try MediaStore, OpenableColumns and
 * DocumentsContract column names in turn. The only state held is the resolver.
 */
package app.content.reader

import model.ContentFile
import model.ContentReadException
import model.ContentType
import model.CopyOptions
import model.TextOptions

import streams.readText
import streams.streamTo

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns

import com.microsoft.intune.mam.client.content.MAMContentResolverManagement

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentUriReader(
    private val resolver: ContentResolver
) {
    suspend fun queryMetadata(uri: Uri): Result<ContentFile> =
        withContext(Dispatchers.IO) {
            runCatching {
                val cursor = MAMContentResolverManagement.query(
                    resolver, uri, null, null, null, null
                ) ?: throw ContentReadException.Unreadable()

                cursor.use {
                    // An empty cursor means the Uri resolved to no row, so it is reported as
                    // NotFound rather than Unreadable.
                    if (!it.moveToFirst()) {
                        throw ContentReadException.NotFound(uri.toString())
                    }

                    // The returned list is not used.
                    resolver.persistedUriPermissions
                    val name = readDisplayName(it)

                    val size = readSize(it, uri)
                    val modified = readDateModified(it)
                    val taken = readDateTaken(it)
                    val mime = MAMContentResolverManagement.getType(resolver, uri) ?: "application/octet-binary"

                    // A Uri without a path gives an empty path string, not a failure.
                    ContentFile(
                        path = uri.path?:"",
                        name = name,
                        uri = uri,
                        size = size,
                        contentType = ContentType.Known(mime),
                        dateTaken = taken,
                        dateModified = modified
                    )
                }
            }.mapReadError(uri)
        }

    suspend fun readText(uri: Uri, options: TextOptions): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                val input = MAMContentResolverManagement.openInputStream(resolver, uri)
                    ?: throw ContentReadException.Unreadable()
                // use closes the stream even when reading throws, and a null result from readText
                // is treated as unreadable content.
                input.use {
                    it.readText(options)
                } ?: throw ContentReadException.Unreadable()
            }.mapReadError(uri)
        }

    /**
     * The flow is cold, so each collection opens a new stream. flowOn moves the open and the reads
     * onto IO. catch sits after flowOn, so it maps only errors raised upstream.
     */
    fun openFlow(uri: Uri, options: CopyOptions): Flow<String> =
        flow {
            val input = MAMContentResolverManagement.openInputStream(resolver, uri)
                ?: throw ContentReadException.Unreadable()
            input.use { stream ->
                stream.streamTo(
                    options = options,
                    bufferSize = DEFAULT_BUFFER_SIZE
                ) { chunk -> emit(chunk) }
            }
        }.flowOn(Dispatchers.IO)
            .catch { error ->
                throw error.toReadError(uri)
            }

    suspend fun saveToFile(uri: Uri, path: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                val file = File(path)
                // The destination is checked before the source is opened, so a bad path fails
                // without reading the Uri. A path with no parent gives a null parentFile and
                // passes the second check.
                if (file.isDirectory) throw ContentReadException.Destination.IsDirectory()
                if (file.parentFile?.exists() == false) {
                    throw ContentReadException.Destination.ParentMissing()
                }
                MAMContentResolverManagement.openInputStream(resolver, uri)?.use { input ->
                    file.outputStream().use { out ->
                        val writtenBytes = input.copyTo(out)
                        // A source that copies zero bytes counts as a failure, even though
                        // outputStream has already created or truncated the file.
                        if (writtenBytes <= 0L) {
                            throw ContentReadException.Unreadable()
                        }
                    }
                } ?: throw ContentReadException.Unreadable()
            }.mapReadError(uri)
        }

    suspend fun deleteUri(uri: Uri): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // delete returns the number of rows removed. Zero means nothing matched, which is
                // reported as unreadable.
                val affected = MAMContentResolverManagement.delete(resolver, uri, null, null)
                if (affected <= 0) {
                    throw ContentReadException.Unreadable()
                }
            }.mapReadError(uri)
        }



    /**
     * List order sets the priority: the first name the cursor has wins, and null means none of
     * them exist.
     */
    private fun findColumnIndex(cursor: Cursor, names: List<String>): Int? {
        for (name in names){
            val idx = cursor.getColumnIndex(name)
            if(idx >= 0) return idx
        }
        return null
    }
    /**
     * Values are read as strings and parsed. For example, "1700" gives 1700, while a missing
     * column, a null or a non-numeric value gives 0.
     */
    private fun readDateTaken(cursor: Cursor): Long = findColumnIndex(
        cursor,
        listOf(MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED)
    )?.let {
        cursor.getString(it)?.toLongOrNull()
    } ?: 0L

    /**
     * With neither modified column, this falls back to the taken or added date, which may itself
     * be 0.
     */
    private fun readDateModified(cursor: Cursor): Long = findColumnIndex(
        cursor,
        listOf(MediaStore.MediaColumns.DATE_MODIFIED, DocumentsContract.Document.COLUMN_LAST_MODIFIED)
    )?.let {
        cursor.getString(it)?.toLongOrNull()
    } ?: readDateTaken(cursor)

    /**
     * A missing column or a null value fails the whole metadata query.
     */
    private fun readDisplayName(cursor: Cursor): String = findColumnIndex(
        cursor,
        listOf(MediaStore.MediaColumns.DISPLAY_NAME, OpenableColumns.DISPLAY_NAME, DocumentsContract.Document.COLUMN_DISPLAY_NAME)
    )?.let {
        cursor.getString(it)
    } ?: throw ContentReadException.Unreadable()

    private fun readSize(cursor: Cursor, uri: Uri): Long {
        // A missing or unparseable size column falls back to the descriptor length, which can be
        // -1 when the length is unknown. With no descriptor either, the size is 0.
        return cursor.getColumnIndex(OpenableColumns.SIZE)
            .takeIf { it >= 0 }?.let{ cursor.getString(it)?.toLongOrNull() }
            ?: MAMContentResolverManagement.openAssetFileDescriptor(resolver, uri, "r")?.use{ descriptor ->
                descriptor.length
            }
            ?: 0L
    }

    /**
     * Only these two types are translated, and the original is kept as the cause. Every other
     * error passes through unchanged.
     */
    private fun Throwable.toReadError(uri: Uri): Throwable {
        return when(this){
            is FileNotFoundException -> ContentReadException.NotFound(uri.toString(), this)
            is UnsupportedOperationException -> ContentReadException.Unreadable(this)
            else -> this
        }
    }

    private fun <T> Result<T>.mapReadError(uri: Uri): Result<T> {
        // Success results are returned as they are.
        val error = exceptionOrNull() ?: return this
        return Result.failure(error.toReadError(uri))
    }

}
