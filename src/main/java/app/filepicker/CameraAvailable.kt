package app.filepicker

/**
 * The device has a camera: ask for the camera permission; its answer comes back as
 * CameraPermissionGranted or CameraPermissionDenied.
 */
data object CameraAvailable : FilePickerAction
