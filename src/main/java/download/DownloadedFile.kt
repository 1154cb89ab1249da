/*
 * Pairs the downloaded bytes with the file name picked for them.
 */
package download

data class DownloadedFile(val content: ByteArray, val name: String)
