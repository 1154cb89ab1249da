package contentcapture

/** Whether a captured view appeared on or disappeared from the screen. */
internal enum class ContentCaptureType {
    VIEW_APPEAR,
    VIEW_DISAPPEAR,
}
