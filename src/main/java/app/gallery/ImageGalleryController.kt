/*
 * Loads images through a Coil ImageLoader and then saves or shares them. Both downloadImage and
 * shareImage go through loadImage, which resolves the ImageSource with the offline resource
 * manager, sets data and target on the injected request builder, and enqueues the request.
 * LoadCallback routes Coil's result to the caller's lambdas. Saving accepts only bitmap-backed
 * drawables, runs inside a job from writePermissionJobExecutor, and reports success by whether a
 * Uri came back.
 */
package app.gallery

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri

import app.offline.OfflineResourceManager

import coil.request.ImageRequest

import com.fendator.capacitor.plugin.imageGallery.model.ImageSource

import coil.target.Target

import permission.PermissionJob

import coil.ImageLoader

class ImageGalleryController(
    private val imageLoader: ImageLoader,
    private val imageRequestBuilder: ImageRequest.Builder,
    private val offlineResourceManager: OfflineResourceManager,
    private val saveBitmapInContext: (Bitmap) -> Uri?,
    private val shareBitmapInContext: (Bitmap) -> Unit,
    private val writePermissionJobExecutor: () -> PermissionJob
) {

    fun downloadImage(imageSource: ImageSource, onDownloadFinished: (Boolean) -> Unit) {
        // A load failure reports false without attempting a save.
        loadImage(imageSource, onSuccess = { drawable -> saveDrawable(drawable, onDownloadFinished) }, onError = {
            onDownloadFinished(false)
        })
    }

    fun loadImage(imageSource: ImageSource, onSuccess: (Drawable) -> Unit, onError: () -> Unit) {
        val request = imageRequestBuilder.data(imageSource.toImageRequestData(offlineResourceManager))
            .target(LoadCallback(onSuccess = onSuccess, onError = onError))
            .build()
        imageLoader.enqueue(request)
    }

    fun saveDrawable(drawable: Drawable?, onSaveFinished: (Boolean) -> Unit) {
        if (drawable == null) {
            onSaveFinished(false)
            return
        }

        // Only bitmap-backed drawables can be saved; any other Drawable type reports false.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        if (bitmap != null) {
            writePermissionJobExecutor().submit {
                val uri = saveBitmapInContext(bitmap)
                // Success means the save function returned a Uri; null counts as failure.
                onSaveFinished(uri != null)
            }
        } else {
            onSaveFinished(false)
        }
    }

    fun shareImage(imageSource: ImageSource) {
        // Load errors are ignored here, and shareBitmap skips drawables that are not
        // bitmap-backed.
        loadImage(imageSource, onSuccess = { drawable -> shareBitmap(drawable) }, onError = {})
    }

    fun shareBitmap(drawable: Drawable?) {
        (drawable as? BitmapDrawable)?.bitmap?.also { bitmap ->
            shareBitmapInContext(bitmap)
        }
    }

    private class LoadCallback(private val onSuccess: (Drawable) -> Unit, private val onError: () -> Unit) :
        Target {
        // The callback properties share their names with the overridden methods, hence the explicit invoke.
        override fun onSuccess(drawable: Drawable) {
            onSuccess.invoke(drawable)
        }

        override fun onError(drawable: Drawable?) {
            // Coil's error drawable is dropped, so callers only learn that loading failed.
            onError.invoke()
        }

        override fun onStart(drawable: Drawable?) = Unit
    }
}
