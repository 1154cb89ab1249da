/*
 * Action that opens the gallery for the media type, allowing up to limit items.
 */
package app.filepicker

import media.MediaType

data class FromGallery(val type: MediaType, val limit: Int): FilePickerAction
