/*
 * Immutable record of one content-capture event, with an optional view structure.
 */
package contentcapture

internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ContentCaptureType,
    val structureCompat: androidx.core.view.ViewStructureCompat?
)
