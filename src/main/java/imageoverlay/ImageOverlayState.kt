package imageoverlay

/**
 * What the image overlay shows: the title strip, the download and share buttons, and the top
 * bar's size in pixels.
 */
data class ImageOverlayState(
    val title: String = "",
    val titleVisible: Boolean = false,
    val downloadVisible: Boolean = false,
    val shareVisible: Boolean = false,
    val topPadding: Int = 0,
    val containerHeight: Int = 0,
)
