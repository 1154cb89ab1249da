package app.filepicker

/**
 * The prompt's first item (the pick label) was chosen: it opens the gallery for the requested
 * media type.
 */
data object GalleryChosen : FilePickerEvent.CancelRequest
