/*
 * Action that starts a camera capture of the given type, saving it to uri.
 */
package app.filepicker

import media.MediaType
import android.net.Uri

data class FromCamera(val type: MediaType, val uri: Uri): FilePickerAction
