/*
 * Builds a full-screen overlay in code: a translucent top bar holding back, share and download
 * buttons, plus a title strip pinned to the bottom. Each button click becomes an ImageOverlayEvent
 * sent to the view model, which decides what happens. In the other direction, the view collects
 * the view model's state while its lifecycle is started and copies visibilities, title text, bar
 * height and top padding onto the child views. The setup calls in init must run before collection
 * starts, because the collector reads the lateinit buttons.
 */
package com.fendator.capacitor.plugin.imageGallery.overlay

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.microsoft.intune.mam.client.widget.MAMTextView
import kotlinx.coroutines.launch

/**
 * The view model comes first and has no default, so this view is built from code rather than
 * inflated from layout XML.
 */
class ImageOverlayView(
    private val viewModel: ImageOverlayViewModel,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewModel: ImageOverlayViewModel, context: Context) =
            ImageOverlayView(viewModel, context)
    }

    /**
     * Translucent bar that holds the three buttons; its height starts at zero and is later set
     * from state.containerHeight.
     */
    private val containerLayout = ConstraintLayout(context)
    private val titleView: TextView = MAMTextView(context)
    /**
     * Both buttons are assigned during init; setupShareButton and the state collector read them,
     * so their setup must come first.
     */
    private lateinit var downloadButton: ImageButton
    private lateinit var shareButton: ImageButton

    init {
        // Order matters: the bar must exist before buttons are added to it, and the download
        // button must exist before the share button is placed to its left.
        setupContainer()

        setupTitleView()
        setupBackButton()
        setupDownloadButton()
        setupShareButton()

        (context as? LifecycleOwner)?.let { lifecycleOwner ->
            lifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and restarts when started again; StateFlow
                // replays its current value, so the views refresh on each restart.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.stateFlow.collect { state ->
                        downloadButton.visibility =
                            if (state.downloadVisible) View.VISIBLE else View.GONE
                        shareButton.visibility = if (state.shareVisible) View.VISIBLE else View.GONE
                        titleView.visibility = if (state.titleVisible) View.VISIBLE else View.GONE
                        titleView.text = state.title

                        // containerHeight is 46 × density pixels plus topPadding, so after the top
                        // padding the buttons keep 46 × density pixels of height.
                        containerLayout.layoutParams.height = state.containerHeight
                        containerLayout.setPadding(
                            containerLayout.paddingLeft,
                            state.topPadding,
                            containerLayout.paddingRight,
                            containerLayout.paddingBottom
                        )
                    }
                }
            }
        }
    }

    /**
     * Pins the download button to the top right corner of the bar.
     */
    private fun setupDownloadButton() {
        downloadButton = ImageButton(context).apply {
            id = generateViewId()

            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )

            setImageResource(R.drawable.ic_baseline_arrow_down_24)
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(50, 0, 50, 0)
            setColorFilter(Color.WHITE)

            contentDescription = context.getString(R.string.download_image_button_label)

            setOnClickListener(::onDownloadClicked)

            containerLayout.addView(this)
        }
        val constraintSet = ConstraintSet().apply {
            // clone captures the constraints of views already in the bar, so applyTo keeps them
            // while adding these connections.
            clone(containerLayout)
            connect(downloadButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(downloadButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        constraintSet.applyTo(containerLayout)
    }

    private fun onDownloadClicked(v: View) {
        viewModel.handleEvent(ImageOverlayEvent.DownloadButtonPressed)
    }

    private fun setupShareButton() {
        shareButton = ImageButton(context).apply {
            id = generateViewId()

            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )

            contentDescription = context.getString(R.string.share_image_button_label)

            setImageResource(R.drawable.ic_baseline_ios_share_24)
            setColorFilter(Color.WHITE)
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(50, 0, 50, 0)

            setOnClickListener(::onShareClicked)

            containerLayout.addView(this)
        }

        val constraintSet = ConstraintSet().apply {
            clone(containerLayout)
            connect(shareButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // Always true when called from init, since setupDownloadButton runs first; the else
            // branch would pin the share button to the bar's right edge.
            if (::downloadButton.isInitialized) {
                connect(
                    shareButton.id,
                    ConstraintSet.END,
                    downloadButton.id,
                    ConstraintSet.START,
                    0
                )
            } else {
                connect(
                    shareButton.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
            }
        }
        constraintSet.applyTo(containerLayout)
    }

    private fun onShareClicked(v: View) {
        viewModel.handleEvent(ImageOverlayEvent.ShareButtonPressed)
    }

    private fun setupBackButton() {
        val backButton = ImageButton(context).apply {
            id = generateViewId()

            setOnClickListener(::onBackClicked)

            setImageResource(R.drawable.ic_baseline_arrow_back_24)
            setColorFilter(Color.WHITE)
            setBackgroundColor(Color.TRANSPARENT)
            contentDescription = context.getString(R.string.back_button_label)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
            )

            containerLayout.addView(this)
        }

        ConstraintSet().apply {
            clone(this@ImageOverlayView)

            connect(backButton.id, ConstraintSet.START, PARENT_ID, ConstraintSet.START)
            connect(backButton.id, ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP)

            applyTo(this@ImageOverlayView)
        }
    }

    private fun onBackClicked(view: View) {
        viewModel.handleEvent(ImageOverlayEvent.BackButtonPressed)
    }

    /**
     * Makes the overlay fill its parent and adds the bar as its first child, with 50 pixels of
     * horizontal padding.
     */
    private fun setupContainer() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        containerLayout.apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                0
            )
            setPadding(50, 0, 50, 0)

            // Alpha 102 of 255 gives black at 40% opacity.
            setBackgroundColor(Color.argb(102, 0, 0, 0))

            this@ImageOverlayView.addView(this)
        }
    }

    private fun setupTitleView() {
        titleView.apply {
            // A fixed resource id, unlike the generated ones, lets the title be found with
            // R.id.overlay_title.
            id = R.id.overlay_title
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(102, 0, 0, 0))
            setPadding(15, 3, 15, 60)
            textAlignment = View.TEXT_ALIGNMENT_CENTER

            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )

            this@ImageOverlayView.addView(this)
        }

        // Stretches the title across the full width and pins it to the bottom of the overlay, as a
        // sibling of the bar rather than inside it.
        ConstraintSet().apply {
            clone(this@ImageOverlayView)

            connect(titleView.id, ConstraintSet.START, PARENT_ID, ConstraintSet.START)
            connect(titleView.id, ConstraintSet.END, PARENT_ID, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM)

            applyTo(this@ImageOverlayView)
        }
    }
}
