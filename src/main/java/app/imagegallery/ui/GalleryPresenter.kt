/*
 * Opens a paged image viewer over a list of gallery items and drives its overlay of title, share
 * and download controls. show builds, on the main thread, an overlay view model whose actions
 * close the viewer or call the caller's callbacks, then the overlay view, then the viewer, which
 * creates a GalleryImageView for each page. The other overrides send state changes to the overlay
 * as events, so show's coroutine must have run first.
 */
package app.imagegallery.ui

import android.content.pm.ActivityInfo
import app.viewer.ImageViewer
import app.viewer.adapter.ItemViewHolder
import androidx.appcompat.app.AppCompatActivity
import android.widget.ImageView
import io.getstream.photoview.PhotoView
import com.fendator.capacitor.plugin.imageGallery.model.GalleryItem
import com.fendator.capacitor.plugin.imageGallery.overlay.ImageOverlayEvent
import com.fendator.capacitor.plugin.imageGallery.overlay.ImageOverlayView
import com.fendator.capacitor.plugin.imageGallery.overlay.ImageOverlayViewModel
import app.offline.OfflineResourceManager
import app.util.StatusBarUtils
import toast.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalleryPresenter(
    private val activity: AppCompatActivity,
    private val offlineResourceManager: OfflineResourceManager
) : GalleryView {
    private var imageViewer: ImageViewer? = null
    private var imageOverlayView: ImageOverlayView? = null
    /**
     * Assigned only inside show's coroutine, so reading it earlier, as the setters and
     * finishDownload do, throws UninitializedPropertyAccessException.
     */
    private lateinit var imageOverlayViewModel: ImageOverlayViewModel

    private val imageFactory: (ImageView) -> GalleryImageView = { imageView ->
        GalleryImageView.create(imageView, offlineResourceManager)
    }

    override fun showToast(messageRes: Int) {
        val message = activity.resources.getString(messageRes)
        ToastHelper.showToast(activity, message)
    }

    override fun setShareVisible(visible: Boolean) {
        imageOverlayViewModel.handleEvent(
            ImageOverlayEvent.SetShowShareButton(
                visible
            )
        )
    }

    override fun setDownloadVisible(visible: Boolean) {
        imageOverlayViewModel.handleEvent(
            ImageOverlayEvent.SetShowDownloadButton(
                visible
            )
        )
    }

    override fun show(
        items: List<GalleryItem>,
        startIndex: Int,
        onImageChanged: (Int) -> Unit,
        onDownloadPressed: () -> Unit,
        onSharePressed: () -> Unit
    ) {
        // The overlay and viewer are created in a new coroutine on the main dispatcher, so show
        // returns before they exist.
        CoroutineScope(Dispatchers.Main).launch {
            // Saved so that the close listener can restore it after the gallery has allowed free
            // rotation.
            val oldOrientation = activity.requestedOrientation

            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            // The close action reads imageViewer when it runs, because the viewer is built after
            // this view model.
            imageOverlayViewModel = ImageOverlayViewModel(
                { imageViewer?.close() },
                onDownloadPressed,
                onSharePressed
            )
            imageOverlayView = ImageOverlayView(imageOverlayViewModel, activity)
            // The start index is reported once here, before the viewer is built. Later pages reach
            // the caller through the page change listener.
            onImageChanged(startIndex)

            imageViewer = ImageViewer.ImageViewerBuilder(
                activity,
                items,
                ::onItemBound,
                ::createPhotoImage
            )
                .setStartPosition(startIndex)
                .setTheme(2131099804)
                .setOnCloseListener {
                    activity.requestedOrientation = oldOrientation
                }
                .setOnPageChangeListener { onImageChanged(it) }
                .setFullscreen(false)
                .setOverlayView(imageOverlayView)
                .setShowStatusBar(!StatusBarUtils.shouldHideStatusBar(activity))
                .build()
        }
    }

    private fun onItemBound(imageView: ImageView, item: GalleryItem) {
        // Images are loaded by GalleryImageView.
    }

    private fun createPhotoImage(photoView: PhotoView): ItemViewHolder {
        // Each page's PhotoView becomes the image of a new GalleryImageView, which loads its item
        // itself when bound.
        return imageFactory(photoView)
    }

    override fun setTitle(title: String) {
        imageOverlayViewModel.handleEvent(ImageOverlayEvent.SetTitle(title))
    }

    override fun finishDownload() {
        imageOverlayViewModel.handleEvent(ImageOverlayEvent.DownloadFinished)
    }
}
