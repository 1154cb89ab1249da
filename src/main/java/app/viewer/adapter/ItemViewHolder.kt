package app.viewer.adapter

import android.view.View
import android.widget.ImageView
import io.getstream.photoview.PhotoView
import pager.ViewPagerAdapter
import photoviewer.PhotoPagerAdapter

/**
 * Loads one item into the ImageView of a viewer page.
 */
fun interface ImageLoader {
    fun loadImage(imageView: ImageView, item: Any?)
}

/**
 * Wraps the PhotoView of a new viewer page in its holder.
 */
fun interface PhotoHolderLoader {
    fun loadViewHolder(photoView: PhotoView): ItemViewHolder
}

/**
 * Holder of one viewer page. itemView is the page's PhotoView or a view that contains it.
 */
open class ItemViewHolder(itemView: View) : ViewPagerAdapter.PageHolder(itemView) {

    private var imageLoader: ImageLoader? = null

    private val photoView: PhotoView?
        get() = itemView.findViewById(PhotoPagerAdapter.viewId)

    fun setImageLoader(loader: ImageLoader) {
        imageLoader = loader
    }

    /**
     * Loads item into the page's PhotoView through the image loader.
     */
    open fun bind(position: Int, item: Any?) {
        val view = photoView ?: return
        imageLoader?.loadImage(view, item)
    }

    /**
     * A page that is no longer the shown one drops its zoom.
     */
    open fun setSelected(selected: Boolean) {
        if (!selected) {
            refresh()
        }
    }

    /**
     * Releases the page's image.
     */
    open fun recycle() {
        photoView?.setImageDrawable(null)
    }

    /**
     * Shows the image again unzoomed.
     */
    open fun refresh() {
        photoView?.let { it.scale = it.minimumScale }
    }

    open fun isLoaded(): Boolean = photoView?.drawable != null
}
