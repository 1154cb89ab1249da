package app.filepicker

/**
 * Open the document picker; allowMultiple lets the user select several documents.
 */
data class FromFiles(val allowMultiple: Boolean) : FilePickerAction {
    /**
     * The document picker offers documents of any type.
     */
    val mimeTypes: Array<String> get() = arrayOf("*/*")
}
