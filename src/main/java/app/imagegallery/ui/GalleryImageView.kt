/*
 * Shows one gallery image in a viewer page. The companion factory stacks the image, a spinner and
 * an error label in one frame, and each bind starts an asynchronous Coil load into that image.
 * showItem resets the three views to the loading state and passes two callbacks through loadImage
 * into a LoadCallbacks listener, which hides the spinner on success or swaps the image for the
 * error label on failure.
 */
package app.imagegallery.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.viewer.adapter.ItemViewHolder
import app.offline.OfflineResourceManager
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.microsoft.intune.mam.client.widget.MAMTextView
import com.fendator.capacitor.plugin.imageGallery.model.GalleryItem
import com.fendator.capacitor.plugin.imageGallery.model.ImageSource

internal class GalleryImageView(
    parentView: View,
    private val imageView: ImageView,
    private val progressBar: ProgressBar,
    private val errorTextView: TextView,
    private val offlineResourceManager: OfflineResourceManager
) : ItemViewHolder(parentView) {

    private var currentItem: GalleryItem? = null
    private var selected = false

    private fun hideProgress() {
        progressBar.visibility = HIDDEN_VISIBILITY
    }

    private fun showError() {
        progressBar.visibility = HIDDEN_VISIBILITY
        imageView.visibility = HIDDEN_VISIBILITY
        errorTextView.visibility = View.VISIBLE
    }

    private fun loadImage(
        source: ImageSource,
        onLoaded: () -> Unit,
        onFailed: () -> Unit,
    ) {
        val context = imageView.context
        // The data comes from the source's own conversion against the offline resource manager,
        // and the target makes Coil draw the result straight into imageView with a crossfade.
        val request = ImageRequest.Builder(context)
            .data(source.toImageRequestData(offlineResourceManager))
            .target(imageView)
            .crossfade(true)
            .listener(LoadCallbacks(onFailed, onLoaded))
            .build()
        // enqueue returns at once, so the callbacks run after showItem has returned.
        context.imageLoader.enqueue(request)
    }

    override fun bind(position: Int, item: Any?) {
        // The cast throws ClassCastException for any item that is not a GalleryItem, including
        // null.
        showItem(position, item as GalleryItem)
    }

    override fun setSelected(selected: Boolean) {
        if (selected == this.selected) {
            return
        }

        this.selected = selected
    }

    fun showItem(i: Int, image: GalleryItem) {
        currentItem = image
        imageView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        // INVISIBLE hides the label but keeps its space in the frame, whereas the helpers above
        // hide views with GONE.
        errorTextView.visibility = View.INVISIBLE

        loadImage(
            image.source,
            { hideProgress() },
            { showError() }
        )
    }

    private class LoadCallbacks(
        private val onError: () -> Unit,
        private val onSuccess: () -> Unit
    ) : ImageRequest.Listener {
        /**
         * Start and cancel are ignored, so a cancelled load leaves the spinner showing until the
         * next showItem resets it.
         */
        override fun onStart(request: ImageRequest) {}
        override fun onCancel(request: ImageRequest) {}
        override fun onError(request: ImageRequest, result: ErrorResult) {
            onError()
        }

        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            onSuccess()
        }
    }

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE

        fun create(
            imageView: ImageView,
            offlineResourceManager: OfflineResourceManager
        ): GalleryImageView {
            val container = FrameLayout(imageView.context)

            val progressBar = ProgressBar(
                imageView.context,
                null,
                android.R.attr.progressBarStyleSmall
            ).apply {
                isIndeterminate = true
            }

            val errorText = MAMTextView(imageView.context).apply {
                text = "Failed to load image."
                textSize = 20f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }

            // Children are stacked in the order they are added, so the error label draws above the
            // spinner and the spinner above the image.
            container.addView(imageView)
            container.addView(progressBar)
            container.addView(errorText)

            // Layout params take pixels, so the spinner is 80 by 80 pixels with a 40 pixel margin
            // on each side at any screen density.
            val size = 80
            val margin = 40
            progressBar.layoutParams = FrameLayout.LayoutParams(size, size).apply {
                setMargins(margin, margin, margin, margin)
                gravity = Gravity.CENTER
            }

            // The label fills the frame minus the 40 pixel margins, and its own gravity set above
            // centres the text.
            errorText.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            ).apply {
                setMargins(margin, margin, margin, margin)
            }

            return GalleryImageView(
                container,
                imageView,
                progressBar,
                errorText,
                offlineResourceManager
            )
        }
    }
}
