package app.filepicker

/**
 * The picked or captured files, to resolve the call with.
 */
data class FilesPicked(val files: List<FileDescriptor>) : FilePickerAction
