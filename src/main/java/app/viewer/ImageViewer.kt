/*
 * Shows a list of items as swipeable, zoomable full-screen pages inside a dialog. The builder
 * collects options, and build hides the item type behind ImageLoader and PhotoHolderLoader
 * wrappers, constructs the viewer and shows it at once. Construction creates the adapter, then the
 * pager that uses it, then the dialog that holds the pager. Dismissal by back or by close recycles
 * the adapter's page holders before the close callback runs.
 */
package app.viewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StyleRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import app.viewer.adapter.ImageLoader
import app.viewer.adapter.ItemViewHolder
import app.viewer.adapter.PhotoHolderLoader
import io.getstream.photoview.PhotoView
import photoviewer.PhotoPagerAdapter

/**
 * Full-screen image viewer: a dialog holding a ViewPager of zoomable photos with an optional
 * overlay view drawn above it. Built and shown by [ImageViewerBuilder].
 */
class ImageViewer private constructor(
    context: Context,
    @StyleRes theme: Int,
    images: List<Any>,
    imageLoader: ImageLoader,
    holderLoader: PhotoHolderLoader,
    startPosition: Int,
    private val onClose: (() -> Unit)?,
    private val onPageChange: ((Int) -> Unit)?,
    private val fullscreen: Boolean,
    overlayView: View?,
    private val showStatusBar: Boolean
) {
    /**
     * Declared before pager because the pager's apply block reads it, and Kotlin initializes
     * properties in declaration order.
     */
    private val adapter = PhotoPagerAdapter(context, images, imageLoader, true, holderLoader)

    private val pager = ViewPager(context).apply {
        id = View.generateViewId()
        adapter = this@ImageViewer.adapter
        // Set before the listener is added, so the start position is not reported as a change.
        currentItem = startPosition
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Forwards each newly selected page index; with no listener set nothing happens.
                onPageChange?.invoke(position)
            }
        })
    }

    private val dialog = Dialog(context, theme).apply {
        val root = FrameLayout(context)
        // The pager is added first, so the overlay added after it draws above the photos.
        root.addView(pager, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        overlayView?.let { root.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
        setContentView(root)
        // Back (cancel) and close() both end here.
        setOnDismissListener {
            adapter.recycleHolders()
            onClose?.invoke()
        }
    }

    private fun show() {
        dialog.show()
        // Without a window, sizing and bar hiding are skipped.
        val window = dialog.window ?: return
        // Fills the screen whatever size the theme gives the dialog window.
        window.setLayout(MATCH_PARENT, MATCH_PARENT)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // fullscreen wins over showStatusBar. fullscreen true hides the status and navigation bars
        // whatever showStatusBar is. fullscreen false with showStatusBar false hides only the
        // status bar. The defaults (false, true) hide nothing.
        if (fullscreen) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
        } else if (!showStatusBar) {
            insetsController.hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * Dismisses the viewer; the close listener runs.
     */
    fun close() {
        dialog.dismiss()
    }

    class ImageViewerBuilder<T>(
        private val context: Context,
        private val images: List<T>,
        private val imageLoader: (ImageView, T) -> Unit,
        private val holderLoader: (PhotoView) -> ItemViewHolder
    ) {
        /**
         * Defaults are page 0, no listeners, not fullscreen, no overlay and status bar shown;
         * theme 0 leaves the choice of theme to Dialog.
         */
        private var startPosition = 0
        @StyleRes
        private var theme = 0
        private var onClose: (() -> Unit)? = null
        private var onPageChange: ((Int) -> Unit)? = null
        private var fullscreen = false
        private var overlayView: View? = null
        private var showStatusBar = true

        fun setStartPosition(position: Int) = apply { startPosition = position }

        fun setTheme(@StyleRes theme: Int) = apply { this.theme = theme }

        fun setOnCloseListener(listener: () -> Unit) = apply { onClose = listener }

        fun setOnPageChangeListener(listener: (Int) -> Unit) = apply { onPageChange = listener }

        /**
         * True hides all system bars while the viewer is shown.
         */
        fun setFullscreen(fullscreen: Boolean) = apply { this.fullscreen = fullscreen }

        fun setOverlayView(view: View?) = apply { overlayView = view }

        fun setShowStatusBar(show: Boolean) = apply { showStatusBar = show }

        /**
         * Creates the viewer and shows it.
         */
        fun build(): ImageViewer {
            // The list is passed on as List<Any> and each loader call casts its item back to T.
            // That cast is not checked at runtime, so an item of the wrong type fails only where
            // the caller's imageLoader uses it.
            @Suppress("UNCHECKED_CAST")
            val viewer = ImageViewer(
                context,
                theme,
                images as List<Any>,
                ImageLoader { imageView, item -> imageLoader(imageView, item as T) },
                PhotoHolderLoader { photoView -> holderLoader(photoView) },
                startPosition,
                onClose,
                onPageChange,
                fullscreen,
                overlayView,
                showStatusBar
            )
            // build shows the viewer immediately, so each further build call creates and shows
            // another dialog.
            viewer.show()
            return viewer
        }
    }

    private companion object {
        /**
         * Shorthand for the layout sizes used in this class.
         */
        const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
