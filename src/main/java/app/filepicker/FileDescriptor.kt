/*
 * Describes one picked file: its URI string, portable path, optional display name and MIME type.
 */
package app.filepicker

data class FileDescriptor(val path: String, val portablePath: String?, val name: String?, val mimeType: String?)
