/*
 * Adds a mini player above the bottom navigation in the host's CoordinatorLayout while the view
 * model reports a visible player, and removes it otherwise. The flag and the current view change
 * at once on the collecting thread, and the layout work is posted to the main looper. While the
 * player is attached, the host's bottom margin equals the player height.
 */
package miniplayer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.viewModelScope
import com.fendator.capacitor.plugin.podcast.R
import com.fendator.capacitor.plugin.podcast.view.MiniPlayerView
import podcast.ExpandAction
import podcast.MinimizeAction
import podcast.PlayPauseAction
import podcast.PodcastViewModel
import podcast.PodcastViewModel.PlaybackState
import podcast.PodcastViewModel.PlayerState
import kotlinx.coroutines.launch
import app.ui2.dpToPx
import app.ui2.runOnMainLooper

class MiniPlayerPresenter(
    private val viewModel: PodcastViewModel,
    private val hostView: View,
    private val context: Context,
) {
    private var miniPlayerView: MiniPlayerView? = null
    private var isAttached = false
    /**
     * This is null when the host's params are not CoordinatorLayout params, and then the bottom
     * margin is never changed.
     */
    private val hostLayoutParams = hostView.layoutParams as? CoordinatorLayout.LayoutParams
    /**
     * This is null if the host's parent is not a CoordinatorLayout, and then addView and
     * removeView are skipped.
     */
    private val hostCoordinator = hostView.parent as? CoordinatorLayout

    /**
     * Each call launches another pair of collectors, and they live as long as the view model's
     * scope.
     */
    fun bind() {
        viewModel.viewModelScope.launch {
            viewModel.playerState.collect(::setState)
        }
        viewModel.viewModelScope.launch {
            viewModel.playbackState.collect(::setPlaybackState)
        }
    }

    private fun show() {
        // Repeated visible states keep the attached view and only refresh its state, so no second
        // player is added.
        if (isAttached) return
        isAttached = true

        miniPlayerView = MiniPlayerView(
            context = context,
            onExpandClicked = { expandPlayer() },
            onClosePressed = { minimizePlayer() },
            onPlayPausePressed = { viewModel.onAction(PlayPauseAction) },
        )

        // This one pixel height sets both the player's height and the host's bottom margin, so the
        // host ends where the player begins.
        val playerHeightPx = dpToPx(context, 65f)
        val params = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            playerHeightPx,
        ).apply {
            anchorId = R.id.capacitor_bottom_navigation_view
            gravity = Gravity.BOTTOM
            anchorGravity = Gravity.BOTTOM
        }

        // View hierarchy changes must run on the main thread, while the flows may emit elsewhere.
        // Each post acts on the view of its own show, whatever is shown by the time it runs.
        val view = miniPlayerView
        runOnMainLooper(context) {
            attachMiniPlayer(view, playerHeightPx, params)
        }
    }

    private fun hide() {
        if (!isAttached) return
        isAttached = false
        val view = miniPlayerView
        // The view is cleared before the post, so playback updates stop reaching the view that is
        // being removed.
        miniPlayerView = null
        runOnMainLooper(context) {
            detachMiniPlayer(view)
        }
    }

    private fun expandPlayer() {
        viewModel.onAction(ExpandAction)
    }

    private fun minimizePlayer() {
        viewModel.onAction(MinimizeAction)
    }

    private fun attachMiniPlayer(
        view: MiniPlayerView?,
        playerHeightPx: Int,
        params: CoordinatorLayout.LayoutParams,
    ) {
        hostLayoutParams?.bottomMargin = playerHeightPx
        hostView.requestLayout()
        view?.layoutParams = params
        hostCoordinator?.addView(view)
    }

    private fun detachMiniPlayer(view: MiniPlayerView?) {
        hostLayoutParams?.bottomMargin = 0
        hostView.requestLayout()
        hostCoordinator?.removeView(view)
    }

    private fun setPlaybackState(state: PlaybackState) {
        miniPlayerView?.setPlaybackState(state)
    }

    private fun setState(state: PlayerState) {
        if (state.isVisible) {
            show()
            // This runs after show, so a view just created in show gets the state before its
            // attach has run on the main thread.
            miniPlayerView?.setPlayerState(state)
        } else {
            hide()
        }
    }
}
