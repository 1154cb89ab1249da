/*
 * Lists the inputs the picker view model reacts to: the initial request, picked items, camera
 * permission results, capture completion and cancellation. They form a sealed hierarchy, so
 * handlers can match every case exhaustively.
 */
package app.filepicker

sealed interface FilePickerEvent {
    data class FileRequested(
        val fileType: String?, val pickSource: String?,
        val limit: Int?, val headerLabel: String?,
        val pickLabel: String?, val recordLabel: String?
    ): FilePickerEvent

    data class FileItemsPicked(val uris: List<Any>, val isMedia: Boolean = true): FilePickerEvent
    data object CameraPermissionDenied: FilePickerEvent
    data object CameraPermissionGranted: FilePickerEvent
    data class NewMediaItemTaken(val success: Boolean): FilePickerEvent
    sealed interface CancelRequest: FilePickerEvent {
        data object Cancelled: CancelRequest
    }
}
