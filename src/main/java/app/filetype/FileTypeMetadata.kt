/*
 * Pairs a document kind with its main mimetype, file ending and alternate mimetypes.
 */
package app.filetype

internal data class FileTypeMetadata(
    val mimetype: String, val fileEnding: String, val identifier: UrlCheckResult,
    val altMimetypes: List<String>
)
