package streams

import android.util.Base64
import model.CopyOptions
import model.TextOptions
import java.io.InputStream

/** Reads the whole stream as text, or as Base64 when the options give no charset. */
fun InputStream.readText(options: TextOptions): String {
    val bytes = readBytes()
    return options.charset?.let { String(bytes, it) } ?: Base64.encodeToString(bytes, Base64.NO_WRAP)
}

/**
 * Reads the stream through a buffer of [bufferSize] bytes and hands it to [onChunk] piece by piece
 * (see [CopyOptions]); only the last piece may be shorter.
 */
suspend fun InputStream.streamTo(options: CopyOptions, bufferSize: Int, onChunk: suspend (String) -> Unit) {
    val charset = options.charset
    if (charset != null) {
        val reader = reader(charset).buffered(bufferSize)
        val chunk = CharArray(options.chunkSize)
        var filled = 0
        while (true) {
            val read = reader.read(chunk, filled, chunk.size - filled)
            if (read < 0) break
            filled += read
            if (filled == chunk.size) {
                onChunk(String(chunk))
                filled = 0
            }
        }
        if (filled > 0) onChunk(String(chunk, 0, filled))
    } else {
        val input = buffered(bufferSize)
        val chunk = ByteArray(maxOf(3, options.chunkSize - options.chunkSize % 3))
        var filled = 0
        while (true) {
            val read = input.read(chunk, filled, chunk.size - filled)
            if (read < 0) break
            filled += read
            if (filled == chunk.size) {
                onChunk(Base64.encodeToString(chunk, Base64.NO_WRAP))
                filled = 0
            }
        }
        if (filled > 0) onChunk(Base64.encodeToString(chunk, 0, filled, Base64.NO_WRAP))
    }
}
