/*
 * Events passed to the overlay view model's handleEvent: the four objects report button presses or
 * a finished download, and the three data classes carry title or button-visibility updates.
 */
package com.fendator.capacitor.plugin.imageGallery.overlay

sealed class ImageOverlayEvent {
    data object BackButtonPressed : ImageOverlayEvent()
    data object DownloadButtonPressed : ImageOverlayEvent()
    data object DownloadFinished : ImageOverlayEvent()
    data object ShareButtonPressed : ImageOverlayEvent()

    data class SetTitle(val title: String) : ImageOverlayEvent()
    data class SetShowDownloadButton(val isEnabled: Boolean) : ImageOverlayEvent()
    data class SetShowShareButton(val isEnabled: Boolean) : ImageOverlayEvent()
}
