package formatting

/**
 * Formats bytes as two-digit lower-case hex values joined by a separator, e.g. 0x0a, 0xff -> "0a:ff".
 */
object ByteFormatter {
    fun format(bytes: ByteArray, separator: String): String =
        bytes.joinToString(separator) { "%02x".format(it.toInt() and 0xff) }
}
