package app.imagegallery.ui

import androidx.annotation.StringRes
import com.fendator.capacitor.plugin.imageGallery.model.GalleryItem

/**
 * The gallery screen as seen by ImageGalleryPresenter: shows the items and updates the overlay.
 */
interface GalleryView {
    fun show(
        items: List<GalleryItem>,
        startIndex: Int,
        onImageChanged: (Int) -> Unit,
        onDownloadPressed: () -> Unit,
        onSharePressed: () -> Unit
    )

    fun setTitle(title: String)

    fun setDownloadVisible(visible: Boolean)

    /** Shows or hides the share button. */
    fun setShareVisible(visible: Boolean)

    fun showToast(@StringRes messageRes: Int)

    /** Ends the download in progress, so the download button can be pressed again. */
    fun finishDownload()
}
