/*
 * Builds a black mini player bar entirely in code, with no XML, and drives it through callbacks
 * for close, play/pause and expand. The layout has a dimmed artwork image filling the whole bar, a
 * divider along the top and a thin progress bar under it. Below those sits a row of thumbnail,
 * title/subtitle column, play/pause button and close button. Each setup step adds one child, then
 * clones the current constraints, adds that child's connections and reapplies them. Callers push
 * updates through setPlaybackState for button, subtitle and progress, and through setPlayerState
 * for title and artwork.
 */
package com.fendator.capacitor.plugin.podcast.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.microsoft.intune.mam.client.widget.MAMTextView
import com.fendator.capacitor.R
import podcast.PodcastViewModel
import app.ui2.BlurTransformation
import app.ui2.dpToPx

/**
 * The constructor needs the three callbacks, so the view has no standard constructor and cannot be
 * inflated from XML; the lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
class MiniPlayerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val onClosePressed: () -> Unit,
    val onPlayPausePressed: () -> Unit,
    val onExpandClicked: () -> Unit,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val artworkBackground = ImageView(context)
    private val divider = View(context)
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val closeButton = ImageButton(context)
    private val playPauseButton = ImageButton(context)
    private val artworkThumbnail = ImageView(context)
    private val textLayout = LinearLayout(context)
    private val titleView = MAMTextView(context)
    private val subtitleView = MAMTextView(context)

    init {
        setBackgroundColor(Color.BLACK)
        // Taps anywhere on the bar expand it. The two buttons set their own listeners and so
        // handle their own taps.
        setOnClickListener { onExpandClicked() }

        // Order matters: later steps connect to ids generated in earlier ones. The progress bar
        // hangs under the divider, the thumbnail and buttons under the progress bar, play/pause
        // beside close, and the text column between the thumbnail and play/pause. Title is added
        // before subtitle, so it sits above it in the vertical column.
        setupArtwork()
        setupDivider()
        setupProgressBar()
        setupThumbnail()
        setupCloseButton()
        setupPlayPauseButton()
        setupTextLayout()
        setupTitle()
        setupSubtitle()
    }

    private fun setupArtwork() {
        artworkBackground.apply {
            // Each child gets a generated id before addView, so the cloned ConstraintSet can
            // address it.
            id = View.generateViewId()

            scaleType = ImageView.ScaleType.CENTER_CROP
            foregroundGravity = Gravity.CENTER
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )

            // add a black film over the artwork
            val filmColor = "#80000000"
            setColorFilter(Color.parseColor(filmColor), PorterDuff.Mode.SRC_ATOP)
        }

        addView(artworkBackground)

        ConstraintSet().apply {
            val parent = this@MiniPlayerView
            clone(parent)
            // Pinned to all four parent edges, so it fills the bar and lies behind everything
            // added later.
            connect(artworkBackground.id, TOP, PARENT_ID, TOP)
            connect(artworkBackground.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(artworkBackground.id, START, PARENT_ID, START)
            connect(artworkBackground.id, END, PARENT_ID, END)
            applyTo(parent)
        }
    }

    private fun setupCloseButton() {
        closeButton.apply {
            id = View.generateViewId()

            setImageResource(app.fendator.sdk.R.drawable.ic_cross)
            contentDescription = resources.getString(R.string.miniplayer_button_close)
            setOnClickListener { onClosePressed() }
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = LayoutParams(
                context.dpToPx(44f),
                context.dpToPx(44f),
            ).apply {
                marginEnd = context.dpToPx(6f)
            }
        }

        addView(closeButton)

        ConstraintSet().apply {
            val parent = this@MiniPlayerView
            clone(parent)
            // Top is tied to the progress bar's bottom and bottom to the parent's, so the 44dp
            // button is centred vertically in the area under the progress bar.
            connect(closeButton.id, TOP, progressBar.id, BOTTOM)
            connect(closeButton.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(closeButton.id, END, PARENT_ID, END)
            applyTo(parent)
        }
    }

    private fun setupThumbnail() {
        artworkThumbnail.apply {
            id = View.generateViewId()

            setImageResource(app.fendator.sdk.R.drawable.ic_music_overlay)
            // The clip follows the outline of the background drawable, so the artwork takes that
            // drawable's shape.
            clipToOutline = true
            setBackgroundResource(R.drawable.podcast_artwork_thumbnail)
            scaleType = ImageView.ScaleType.CENTER_CROP
            foregroundGravity = Gravity.CENTER
            // The thumbnail shows artwork untinted, unlike the background, which carries the dark
            // film.
            clearColorFilter()

            layoutParams = LayoutParams(context.dpToPx(40f), context.dpToPx(40f)).apply {
                marginStart = context.dpToPx(8f)
            }
        }

        addView(artworkThumbnail)

        ConstraintSet().apply {
            val parent = this@MiniPlayerView
            clone(parent)
            connect(artworkThumbnail.id, TOP, progressBar.id, BOTTOM)
            connect(artworkThumbnail.id, BOTTOM, PARENT_ID, BOTTOM)
            connect(artworkThumbnail.id, START, PARENT_ID, START)
            applyTo(parent)
        }
    }

    private fun setupSubtitle() {
        subtitleView.apply {
            id = View.generateViewId()

            gravity = Gravity.START
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            setTextColor(Color.WHITE)
            textSize = 12f
            // The subtitle is not single-line and has no marquee, so long text wraps inside the
            // column.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        textLayout.addView(subtitleView)
    }

    private fun setupPlayPauseButton() {
        playPauseButton.apply {
            id = View.generateViewId()

            setOnClickListener { onPlayPausePressed() }
            setBackgroundColor(Color.TRANSPARENT)
            setImageResource(app.ui2.R.drawable.ic_play)
            layoutParams = LayoutParams(
                context.dpToPx(44f),
                context.dpToPx(44f),
            ).apply {
                marginEnd = context.dpToPx(4f)
            }
        }

        addView(playPauseButton)

        ConstraintSet().apply {
            val parent = this@MiniPlayerView
            clone(parent)
            connect(playPauseButton.id, TOP, progressBar.id, BOTTOM)
            connect(playPauseButton.id, BOTTOM, PARENT_ID, BOTTOM)
            // Chained to the close button's start edge, so play/pause always sits just left of
            // close.
            connect(playPauseButton.id, END, closeButton.id, START)
            applyTo(parent)
        }
    }

    private fun setupProgressBar() {
        progressBar.apply {
            id = View.generateViewId()

            setBackgroundColor(Color.TRANSPARENT)
            progressTintList = ColorStateList.valueOf(Color.WHITE)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                context.dpToPx(4f),
            )
        }

        addView(progressBar)

        ConstraintSet().apply {
            val parent = this@MiniPlayerView
            clone(parent)
            // Only the top is constrained; the width comes from MATCH_PARENT, and the 4dp height
            // keeps it a thin strip directly under the divider.
            connect(progressBar.id, TOP, divider.id, BOTTOM)
            applyTo(parent)
        }
    }

    private fun setupTextLayout() {
        textLayout.apply {
            id = View.generateViewId()

            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            // MATCH_CONSTRAINT in both directions sets the column's width from thumbnail end to
            // play/pause start, minus margins. Its height runs from the progress bar to the
            // bottom, and CENTER_VERTICAL centres the one or two text lines in that space.
            layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT).apply {
                marginStart = context.dpToPx(12f)
                marginEnd = context.dpToPx(4f)
            }
        }

        addView(textLayout)

        ConstraintSet().apply {
            val parent = this@MiniPlayerView
            clone(parent)
            connect(textLayout.id, START, artworkThumbnail.id, END)
            connect(textLayout.id, END, playPauseButton.id, START)
            connect(textLayout.id, TOP, progressBar.id, BOTTOM)
            connect(textLayout.id, BOTTOM, PARENT_ID, BOTTOM)
            applyTo(parent)
        }
    }

    private fun setupTitle() {
        titleView.apply {
            id = View.generateViewId()

            gravity = Gravity.START
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            setSingleLine()
            setTextColor(Color.WHITE)
            textSize = 14f
            ellipsize = android.text.TextUtils.TruncateAt.MARQUEE
            // A marquee only scrolls while the view is selected, and setPlayerState toggles that.
            marqueeRepeatLimit = -1 // repeat indefinitely
            isHorizontalFadingEdgeEnabled = true
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        textLayout.addView(titleView)
    }

    private fun setupDivider() {
        divider.apply {
            id = View.generateViewId()

            setBackgroundColor(Color.parseColor("#74747B"))
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, context.dpToPx(1f))
        }

        addView(divider)

        ConstraintSet().apply {
            val parent = this@MiniPlayerView
            clone(parent)
            // Only its top is tied to the parent; the other children are positioned relative to
            // this line.
            connect(divider.id, TOP, PARENT_ID, TOP)
            applyTo(parent)
        }
    }

    private fun setMediaArtworkImage(imageAddress: String?) {
        // With no address the thumbnail goes back to the music icon. The background keeps whatever
        // artwork it last showed.
        imageAddress ?: run {
            artworkThumbnail.setImageResource(app.fendator.sdk.R.drawable.ic_music_overlay)

            return
        }

        val thumbnailRequestBuilder = ImageRequest
            .Builder(context)
            .placeholder(app.fendator.sdk.R.drawable.ic_music_overlay)
            .data(imageAddress)
            .crossfade(true)

        // Built before transformations are added to the shared builder, so this request loads the
        // image without blur.
        val thumbnailRequest = thumbnailRequestBuilder
            .target(object : Target {
                // Ignoring onStart means the placeholder is never applied here; the thumbnail
                // keeps its current drawable until a result arrives.
                override fun onStart(placeholder: Drawable?) {}

                // On failure the thumbnail keeps its current drawable.
                override fun onError(error: Drawable?) {}

                override fun onSuccess(result: Drawable) {
                    artworkThumbnail.setImageDrawable(result)
                }
            })
            .build()

        // the blurred background is loaded first, the thumbnail follows once it starts
        val finalRequest = thumbnailRequestBuilder
            .transformations(listOf(BlurTransformation(25, 0.5f)))
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                    // The thumbnail load is enqueued only when the blurred load starts, so the two
                    // share one address and start in that order.
                    Coil.imageLoader(context).enqueue(thumbnailRequest)
                }

                override fun onError(error: Drawable?) {}

                override fun onSuccess(result: Drawable) {
                    // The background shows the blurred image under the dark film set in
                    // setupArtwork.
                    artworkBackground.setImageDrawable(result)
                }
            })
            .build()

        Coil.imageLoader(context).enqueue(finalRequest)
    }

    /**
     * Called with each playback update and rewrites the icon, the spoken label, the subtitle and
     * the progress together.
     */
    fun setPlaybackState(playbackState: PodcastViewModel.PlaybackState) {
        playPauseButton.apply {
            setImageResource(
                when (playbackState.isPlaying) {
                    true -> app.ui2.R.drawable.ic_pause
                    false -> app.ui2.R.drawable.ic_play
                },
            )

            contentDescription = resources.getString(
                when (playbackState.isPlaying) {
                    true -> R.string.miniplayer_button_pause
                    false -> R.string.miniplayer_button_play
                },
            )
        }

        subtitleView.text = playbackState.subtitle

        progressBar.apply {
            // Progress is relative to max. For example, duration 3600 and position 900 fill a
            // quarter of the bar, in whatever unit the state uses.
            max = playbackState.duration.toInt()
            progress = playbackState.position.toInt()
            // The resource string carries {minutes} and {seconds} placeholders. With formattedTime
            // ("12", "05"), the spoken label reads 12 minutes and 05 seconds in the string's
            // wording.
            contentDescription = context.getString(R.string.miniplayer_progressbar_desc)
                .replace("{minutes}", playbackState.formattedTime.first)
                .replace("{seconds}", playbackState.formattedTime.second)
        }
    }

    fun setPlayerState(playerState: PodcastViewModel.PlayerState) {
        // Runs before the title check, so artwork is requested again even when the title is
        // unchanged.
        setMediaArtworkImage(playerState.artworkUrl)

        // If the new title is not different keep the view as is.
        if (playerState.title == titleView.text) {
            // Returning early keeps a running marquee from restarting on every update for the same
            // episode.
            return
        }

        titleView.text = playerState.title

        // This resets the marquee to the start.
        titleView.isSelected = false
        // Re-selecting after one second starts the marquee again from the beginning of the new
        // title.
        titleView.postDelayed({
            titleView.isSelected = true
        }, 1000L)
    }

    companion object
}
