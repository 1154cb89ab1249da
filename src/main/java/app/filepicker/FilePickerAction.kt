package app.filepicker

/**
 * What the view model asks the plugin to do next; the plugin collects these from result.
 */
sealed interface FilePickerAction {
    /**
     * Nothing to do: the initial value before any request.
     */
    data object Idle : FilePickerAction

    /**
     * Show the sheet with header and two items: item 0 (pickLabel) leads to GalleryChosen,
     * item 1 (recordLabel) to CameraChosen.
     */
    data class Prompt(val header: String, val pickLabel: String, val recordLabel: String) : FilePickerAction
}
