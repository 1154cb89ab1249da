/*
 * Shows a PDF in a dialog. initLayout stacks a gray container holding a hidden PDFView, a centered
 * spinner and the overlay view, then hands it to DialogHelper; loadPdf renders a file or a byte
 * array into that view. When rendering finishes, the spinner fades, the PDF appears and the
 * owner's callback runs; each tap toggles the overlay and system bars. All public methods run
 * their work inside postToMainLooper, and initLayout must run before loadPdf, because loading is
 * skipped while pdfView has no parent.
 */
package com.fendator.capacitor.plugin.documentViewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.github.barteksc.pdfviewer.PDFView
import com.fendator.capacitor.plugin.imageGallery.overlay.ImageOverlayView
import app.ui2.DialogHelper
import ui.fadeOut
import app.ui2.postToMainLooper

class PdfOverlayPresenter(
    private val hostActivity: Activity,
    private val overlayView: ImageOverlayView,
    private val onPdfRenderingFinished: () -> Unit,
) {

    private val pdfView = PDFView(this.hostActivity, null)
    private val progressBar =
        ProgressBar(this.hostActivity, null, android.R.attr.progressBarStyleSmall)
    private val container = FrameLayout(this.hostActivity)
    private val dialogHelper = DialogHelper(true)

    // toggled by a tap on the PDF
    private var pdfVisible = true

    fun reset() {
        postToMainLooper {
            PdfViewerPresenter.currentUrl = ""
            this.dialogHelper.pressBack()
        }
    }

    fun loadPdf(source: PdfViewerPresenter.PdfSource?) {
        postToMainLooper {
            // Does nothing if initLayout has not attached pdfView yet or no source is given; the
            // when picks the loader by source kind, and the settings chained after it apply to
            // either.
            if (this.pdfView.parent != null && source != null) {
                when (source) {
                    is PdfViewerPresenter.PdfSource.Local -> {
                        this.pdfView.fromFile(source.file)
                    }

                    is PdfViewerPresenter.PdfSource.InMemory -> {
                        this.pdfView.fromBytes(source.bytes)
                    }
                }
                    .spacing(5)
                    .onRender { _ ->
                        this.progressBar.fadeOut()
                        // pdfView starts INVISIBLE in initLayout and is shown only once rendering
                        // reports back.
                        this.pdfView.visibility = View.VISIBLE
                        this.onPdfRenderingFinished()
                    }
                    .onTap { event ->
                        this.toggleOverlay()
                        // Returning true marks the tap as consumed.
                        return@onTap true
                    }
                    .load()
            }
        }
    }

    /**
     * Builds the overlay layout.
     */
    fun initLayout() {
        postToMainLooper {
            this.container.setBackgroundColor(Color.GRAY)
            this.container.addView(this.pdfView)
            this.pdfView.setBackgroundColor(Color.TRANSPARENT)
            this.pdfView.gravity = Gravity.CENTER
            // Kept hidden until onRender, so the spinner shows alone while loading.
            this.pdfView.visibility = View.INVISIBLE
            this.pdfView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
            )
            this.container.addView(this.progressBar)
            this.progressBar.isIndeterminate = true
            this.progressBar.visibility = View.VISIBLE
            // The spinner is 80 by 80 pixels with 40-pixel margins, centered.
            val progressBarParams = FrameLayout.LayoutParams(80, 80)
            progressBarParams.setMargins(40, 40, 40, 40)
            progressBarParams.gravity = Gravity.CENTER
            this.progressBar.layoutParams = progressBarParams
            // Added last, so the overlay draws above both the PDF and the spinner.
            this.container.addView(this.overlayView)
            this.dialogHelper.createDialog(this.container, this.hostActivity)
        }
    }

    /**
     * Toggles the overlay together with the system bars.
     */
    private fun toggleOverlay() {
        postToMainLooper {
            if (this.pdfVisible) {
                this.pdfVisible = false
                // Hiding marks the state, hides the bars, fades the overlay to alpha 0 over 300
                // ms, then sets it INVISIBLE so it stops taking touches.
                this.dialogHelper.hideSystemBarsAsync()

                this.overlayView.animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(
                        object : AnimatorListenerAdapter() {

                            override fun onAnimationEnd(animation: Animator) {
                                this@PdfOverlayPresenter.overlayView.visibility = View.INVISIBLE
                            }
                        },
                    )
            } else {
                this.pdfVisible = true
                this.dialogHelper.showSystemBarsAsync()

                // Visibility is restored before fading in, and the listener is cleared so the
                // earlier end callback cannot hide the overlay after this show.
                this.overlayView.visibility = View.VISIBLE
                this.overlayView.animate().alpha(1.0f).setDuration(300).setListener(null)
            }
        }
    }

    companion object {

        fun create(
            hostActivity: Activity,
            overlayView: ImageOverlayView,
            onPdfRenderingFinished: () -> Unit,
        ): PdfOverlayPresenter {
            return PdfOverlayPresenter(hostActivity, overlayView, onPdfRenderingFinished)
        }
    }
}
