/*
 * A pager adapter that shows each image in a zoomable PhotoView. createItem builds the view, wraps
 * it in a holder from viewHolderLoader and keeps that holder. bindItem then gives the holder the
 * image at its position. Other methods search the kept holders by position to reset zoom, report
 * load state, mark the selected page or recycle them all. Holders are added on creation and never
 * removed here, so the list grows with every page created.
 */
package photoviewer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import io.getstream.photoview.PhotoView
import app.viewer.adapter.ImageLoader
import pager.ViewPagerAdapter
import app.viewer.adapter.ItemViewHolder as PhotoHolder
import app.viewer.adapter.PhotoHolderLoader

internal class PhotoPagerAdapter(
    private val context: Context,
    private var images: List<Any>,
    private val imageLoader: ImageLoader,
    private val enabled: Boolean,
    private val viewHolderLoader: PhotoHolderLoader
) : ViewPagerAdapter() {

    companion object {
        /**
         * This id is generated once, when the companion is first used, so every PhotoView from
         * every adapter instance shares it.
         */
        val viewId = View.generateViewId()
    }

    private val holders: MutableList<PhotoHolder> = mutableListOf()
    /**
     * The value -1 matches no page, so the first setPrimaryItem call always updates the selection.
     */
    private var selectedPosition = -1

    fun bindHolder(holder: PhotoHolder, position: Int) {
        holder.bind(position, images[position])
    }

    override fun createItem(parent: ViewGroup, viewType: Int): PhotoHolder {
        val photoView = PhotoView(context).apply {
            id = viewId
            isEnabled = enabled
            setOnViewDragListener { _, _ ->
                onPhotoDrag(this)
            }
        }

        val holder = viewHolderLoader.loadViewHolder(photoView).apply {
            setImageLoader(imageLoader)
        }
        holders.add(holder)

        return holder
    }

    // Let the pager take over edge swipes only while the photo is not zoomed.
    private fun onPhotoDrag(photoView: PhotoView) {
        photoView.setAllowParentInterceptOnEdge(photoView.scale == 1.0f)
    }

    fun recycleHolders() {
        holders.forEach { it.recycle() }
    }

    /**
     * Returns null when no kept holder sits at that position.
     */
    fun resetScale(position: Int): Unit? {
        val holder = holders.find { it.position == position } ?: return null
        return holder.refresh()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)

        if (position != selectedPosition) {
            selectedPosition = position
            holders.forEach { it.setSelected(it.position == selectedPosition) }
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun bindItem(holder: ViewPagerAdapter.PageHolder, position: Int) {
        bindHolder(holder as PhotoHolder, position)
    }

    fun isPositionLoaded(position: Int): Boolean {
        return holders.find { it.position == position }?.isLoaded() ?: false
    }
}
