/*
 * Defines what a URL check can return: a labelled validation state (valid, empty or non-https) or
 * one of seven document kinds.
 */
package app.filetype

sealed interface UrlCheckResult {
    sealed class UrlValidation(val label: String) : UrlCheckResult {
        data object Valid : UrlValidation("Provided URL does not require custom handling")
        /**
         * Grouping both failures lets callers match any invalid URL with one branch.
         */
        sealed class InvalidUrl(label: String) : UrlValidation(label) {
            data object Empty : InvalidUrl("Provided URL is empty")
            data object Unsecure : InvalidUrl("Provided URL is Unsecure (http) URL")
        }
    }

    sealed interface FileKind : UrlCheckResult {
        data object Pdf : FileKind
        data object Doc : FileKind
        data object Ppt : FileKind
        data object Xls : FileKind
        data object Docx : FileKind
        data object Pptx : FileKind
        data object Xlsx : FileKind
    }
}
