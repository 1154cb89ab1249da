/*
 * Turns the plugin's image JSON into GalleryItem objects and drives a GalleryView with them,
 * handing downloads and shares to an ImageGalleryController. createPresenter builds the whole
 * object graph from the Bridge's activity. showGallery then maps the items, clamps the start index
 * and gives the view callbacks. The view reports page changes back through those callbacks, which
 * update the index that download and share read.
 */
package com.fendator.capacitor.plugin.imageGallery

import android.graphics.Bitmap
import android.net.Uri

import app.imagegallery.ui.GalleryView
import app.imagegallery.ui.GalleryPresenter

import app.offline.OfflineResourceCache
import app.offline.OfflineResourceManager

import app.gallery.saveBitmap
import app.gallery.ImageGalleryController

import share.BitmapSharer

import coil.request.ImageRequest

import coil.imageLoader

import storage.ActivityFileCreator

import com.getcapacitor.Bridge
import com.fendator.capacitor.plugin.imageGallery.model.GalleryItem
import com.fendator.capacitor.plugin.imageGallery.model.GalleryItemType
import com.fendator.capacitor.plugin.imageGallery.model.ImageSource

import org.json.JSONObject

/**
 * Gets the call to open the gallery from the plugin and prepares the needed data
 * for the gallery view
 */
class ImageGalleryPresenter(
    private val view: GalleryView,
    private val imageDownloader: ImageGalleryController,
    private val offlineResourceManager: OfflineResourceManager
) {

    /**
     * Runs the controller's download for one source, and the callback's Boolean picks the success
     * or failure toast in showMessage.
     */
    fun loadImage(source: ImageSource) {
        imageDownloader.downloadImage(source) { success: Boolean -> showMessage(success) }
    }

    fun showGallery(
        imagesArray: List<JSONObject>,
        displayIndex: Int?,
        downloadEnabled: Boolean?,
        shareEnabled: Boolean?
    ) {
        // Each item is built with the presenter's own offline manager, which decides whether a URL
        // becomes a local, base64 or online source.
        val images = imagesArray.map { GalleryItem.fromJson(it, offlineResourceManager) }
        // A missing or negative index starts at 0, e.g. null gives max(0, -1) = 0, and an index
        // past the end starts at the last image.
        val initialIndex = maxOf(0, minOf(displayIndex ?: -1, images.lastIndex))
        // The view callbacks capture this. onImageChanged writes it and the download and share
        // callbacks read it, so they act on the last page the view reported.
        var currentIndex = initialIndex
        val isShareEnabled = shareEnabled ?: false
        // Sharing also turns on downloading
        val isDownloadEnabled = isShareEnabled || (downloadEnabled ?: false)

        view.show(
            items = images,
            startIndex = currentIndex,
            onImageChanged = { index ->
                currentIndex = index
                bindItem(images, index, isDownloadEnabled, isShareEnabled)
            },
            onDownloadPressed = { loadCurrentImage(images, currentIndex) },
            onSharePressed = { shareCurrentImage(images, currentIndex) }
        )
    }

    private fun loadCurrentImage(images: List<GalleryItem>, currentIndex: Int) {
        loadImage(images[currentIndex].source)
    }

    private fun shareCurrentImage(images: List<GalleryItem>, currentIndex: Int) {
        imageDownloader.shareImage(images[currentIndex].source)
    }

    private fun bindItem(
        images: List<GalleryItem>,
        index: Int,
        downloadEnabled: Boolean,
        shareEnabled: Boolean
    ) {
        val image = images[index]
        // GIF items hide both buttons even when they are enabled, e.g. shareEnabled true on a GIF
        // still gives setShareVisible(false).
        val isGifImage = image.type === GalleryItemType.GIF_IMAGE
        view.setTitle(image.title)
        view.setDownloadVisible(downloadEnabled && !isGifImage)
        view.setShareVisible(shareEnabled && !isGifImage)
    }

    private fun showMessage(success: Boolean) {
        // The toast comes first, then finishDownload ends the view's download state whether the
        // download worked or not.
        view.showToast(if (success) R.string.overlay_successfully_loaded else R.string.overlay_failed_load)
        view.finishDownload()
    }

    companion object {
        fun createPresenter(bridge: Bridge): ImageGalleryPresenter {
            val offlineResourceManager = OfflineResourceCache.create(bridge)
            val galleryPresenter = GalleryPresenter(bridge.activity, offlineResourceManager)
            val imageLoader = bridge.activity.imageLoader
            val imageRequestBuilder = ImageRequest.Builder(bridge.activity)
            val bitmapSharer = BitmapSharer(bridge.activity)
            // The controller gets saving, sharing and file creation as functions, and the file
            // creator lambda builds a new ActivityFileCreator each time it is invoked.
            val imageDownloader = ImageGalleryController(
                imageLoader,
                imageRequestBuilder,
                offlineResourceManager,
                { bitmap -> saveBitmap(bridge, bitmap) },
                bitmapSharer::share,
                { createFileCreator(bridge) }
            )
            // A second OfflineResourceCache.create call supplies the manager that
            // GalleryItem.fromJson uses, while the first one goes to the view and the controller.
            val presenterOfflineResourceManager = OfflineResourceCache.create(bridge)
            return ImageGalleryPresenter(galleryPresenter, imageDownloader, presenterOfflineResourceManager)
        }

        private fun saveBitmap(bridge: Bridge, bitmap: Bitmap): Uri? {
            return bitmap.saveBitmap(bridge.activity)
        }

        private fun createFileCreator(bridge: Bridge): ActivityFileCreator {
            return ActivityFileCreator(bridge.activity)
        }
    }
}
