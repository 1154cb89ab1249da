package model

import java.nio.charset.Charset

/**
 * How content is handed on in pieces: [chunkSize] characters of text decoded with [charset], or, when
 * [charset] is null, Base64 of [chunkSize] bytes (taken down to a multiple of 3, so the pieces join up).
 */
data class CopyOptions(val chunkSize: Int, val charset: Charset? = Charsets.UTF_8)
