package app.offline

/**
 * A resource URL scraper implementation using regular expressions.
 * Extracts and returns valid resource URLs that match the specific extensions (images, PDFs)
 * and patterns from the given HTML body string.
 *
 * This implementation is straightforward and compatible across the board without requiring
 * any third-party libraries.
 */
class HtmlLinkExtractor : ResourceUrlScraper {

    // Regular expressions for extracting and validating URLs in the HTML body.
    // Compilation occurs on first access.
    private val attributePattern: Regex by lazy { """\b\w+=["']([^"']+)["']""".toRegex() }
    /**
     * Only https URLs with no whitespace are accepted. http and relative links are ignored.
     */
    private val httpsPattern: Regex by lazy { """^https://\S+$""".toRegex() }
    private val supportedExtensions = setOf("png", "jpg", "jpeg", "gif", "webp", "svg", "pdf")

    /**
     * Values of every attribute are checked, not just src and href. toSet removes duplicate URLs.
     */
    override fun extractUrls(html: String): Set<String> =
        attributePattern.findAll(html)
            .map { it.extractAttributeValue() }
            .filter(::isSupportedLink)
            .toSet()

    private fun MatchResult.extractAttributeValue() = groupValues[1]

    private fun isSupportedLink(url: String): Boolean {
        if (!httpsPattern.containsMatchIn(url)) return false
        val extension = ResourceUrlScraper.fileExtension(url) ?: return false
        // endsWith also accepts longer extensions such as "xsvg" or "apng", because they end in a
        // supported name.
        return supportedExtensions.any(extension::endsWith)
    }
}
