package app.offline

/**
 * Interface for extracting resource URLs from an HTML string.
 * Implementations can use different strategies like regex, HTML parsing, etc.
 */
interface ResourceUrlScraper {
    /**
     * Parses the provided HTML string and returns a set of resource URLs (e.g., images, scripts).
     *
     * @param html The HTML body string containing potential resource links.
     * @return Set of unique resource URLs found in the HTML body.
     */
    fun extractUrls(html: String): Set<String>

    companion object {
        /**
         * Extracts the file extension from the last path segment of the URL.
         * Returns null if no valid file extension is found.
         */
        fun fileExtension(url: String): String? {
            // The query string is dropped first, so a dot inside a parameter is not taken as an
            // extension.
            return url.substringBefore('?').run {
                val i = lastIndexOf('.')
                val j = lastIndexOf('/')
                // The dot must come after the last slash and must not be the last character. For
                // "a.b/c" and "x/file." this returns null, and for "x/img.PNG?v=1" it returns
                // "png".
                if (i != -1 && i > j && i < length - 1) i else return null
                substring(i + 1).lowercase()
            }
        }
    }
}
