package app.filepicker

/**
 * The prompt's second item (the record label) was chosen: it goes on to the camera.
 */
data object CameraChosen : FilePickerEvent.CancelRequest
