package app.filetype

/**
 * Tells how a URL has to be handled: a validation outcome, or the kind of document it points to.
 */
interface FileTypeDetector {
    fun resolve(url: String, contentType: String?): UrlCheckResult
}
