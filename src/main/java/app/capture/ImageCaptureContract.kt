/*
 * Opens the camera app with ACTION_IMAGE_CAPTURE, passing the input Uri as the output location,
 * and reports true only when the activity returns RESULT_OK.
 */
package app.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

open class ImageCaptureContract : ActivityResultContract<Uri, Boolean>() {
    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)
    }

    final override fun getSynchronousResult(context: Context, input: Uri): SynchronousResult<Boolean>? {
        // Returning null means the camera activity is always launched.
        return null
    }

    final override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
