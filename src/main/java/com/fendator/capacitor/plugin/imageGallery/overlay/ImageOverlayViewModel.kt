/*
 * Holds the overlay's UI state in a StateFlow and turns view events into either callbacks or state
 * changes. Button presses go to the three lambdas passed in, with download presses gated until
 * DownloadFinished arrives; Set events update the title and button visibility. Bar sizes are
 * computed once at creation from system metrics.
 */
package com.fendator.capacitor.plugin.imageGallery.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fendator.capacitor.plugin.system.FendatorSystem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import imageoverlay.ImageOverlayState
import kotlin.math.roundToInt

class ImageOverlayViewModel(private val onBackPressed: () -> Unit, private val onDownloadPressed: () -> Unit, private val onSharePressed: () -> Unit) :
    ViewModel() {
    companion object {
        fun create(
            onBackPressed: () -> Unit,
            onDownloadPressed: () -> Unit,
            onSharePressed: () -> Unit,
        ): ImageOverlayViewModel {
            return ImageOverlayViewModel(onBackPressed, onDownloadPressed, onSharePressed)
        }
    }

    /**
     * The view reads this through stateFlow; every change goes through update with copy, so fields
     * not named keep their values.
     */
    private val state = MutableStateFlow(
        ImageOverlayState()
    )

    val stateFlow: StateFlow<ImageOverlayState> = state.asStateFlow()

    /**
     * Set when a download press is forwarded and cleared only by DownloadFinished; while set,
     * further download presses are ignored.
     */
    private var downloadInProgress: Boolean = false;

    init {
        viewModelScope.launch {
            computeSizes()
        }
    }

    private fun computeSizes() {
        // Fallback values are used while the system metrics are not known
        val density = FendatorSystem.screenDensity ?: 3.5f
        val statusBarHeight = FendatorSystem.statusBarHeight ?: 24

        // With the fallbacks, 24 × 3.5 = 84 pixels of top padding, and the height becomes round(46
        // × 3.5) + 84 = 161 + 84 = 245 pixels.
        val topPadding = (statusBarHeight * density).roundToInt()

        val containerHeight = (46 * density).roundToInt() + topPadding

        state.update {
            it.copy(
                topPadding = topPadding,
                containerHeight = containerHeight
            )
        }
    }

    fun handleEvent(event: ImageOverlayEvent) {
        when (event) {
            is ImageOverlayEvent.BackButtonPressed -> onBackPressed()
            is ImageOverlayEvent.ShareButtonPressed -> onSharePressed()
            is ImageOverlayEvent.DownloadButtonPressed -> {
                if(!downloadInProgress) {
                    downloadInProgress = true
                    onDownloadPressed()
                }
            }

            is ImageOverlayEvent.DownloadFinished -> {
                downloadInProgress = false
            }

            is ImageOverlayEvent.SetTitle -> {
                state.update {
                    it.copy(
                        title = event.title,
                        titleVisible = event.title.trim().isNotEmpty()
                    )
                }
            }

            is ImageOverlayEvent.SetShowDownloadButton -> {
                state.update {
                    it.copy(
                        downloadVisible = event.isEnabled
                    )
                }
            }

            is ImageOverlayEvent.SetShowShareButton -> {
                state.update {
                    it.copy(
                        shareVisible = event.isEnabled
                    )
                }
            }
        }
    }
}
