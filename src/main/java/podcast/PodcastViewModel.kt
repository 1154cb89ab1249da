package podcast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** What the mini player asks of the podcast player. */
sealed interface PodcastAction

/** The mini player was tapped: the web app is told to open its full player. */
object ExpandAction : PodcastAction

/** The mini player's close button: playback pauses and the mini player hides. */
object MinimizeAction : PodcastAction

/** The mini player's play/pause button. */
object PlayPauseAction : PodcastAction

/**
 * Turns the media3 player of the podcast session (a MediaController) into the mini player's two
 * states, and carries out the mini player's actions on it. [sendEvent] passes an event name on to
 * the web app.
 */
class PodcastViewModel(private val sendEvent: (String) -> Unit) : ViewModel() {

    data class PlayerState(
        val isVisible: Boolean = false,
        val title: String? = null,
        val artworkUrl: String? = null,
    )

    data class PlaybackState(
        val isPlaying: Boolean = false,
        val subtitle: String? = null,
        val duration: Long = 0L,
        val position: Long = 0L,
        /** Minutes and seconds of the position. */
        val formattedTime: Pair<String, String> = "0" to "0",
    )

    private val mutablePlayerState = MutableStateFlow(PlayerState())
    val playerState: StateFlow<PlayerState> = mutablePlayerState.asStateFlow()

    private val mutablePlaybackState = MutableStateFlow(PlaybackState())
    val playbackState: StateFlow<PlaybackState> = mutablePlaybackState.asStateFlow()

    private var player: Player? = null
    private var isClosed = false
    private var progressJob: Job? = null

    private val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            // A new item, or playback started again, brings a closed mini player back.
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) ||
                (events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) && player.playWhenReady)
            ) {
                isClosed = false
            }
            update(player)
        }
    }

    /** Follows [player] from now on; called once the controller has connected. */
    fun setPlayer(player: Player) {
        this.player?.removeListener(listener)
        this.player = player
        player.addListener(listener)
        update(player)
    }

    fun onAction(action: PodcastAction) {
        when (action) {
            ExpandAction -> sendEvent("expandPlayer")
            MinimizeAction -> {
                isClosed = true
                player?.pause()
                mutablePlayerState.value = mutablePlayerState.value.copy(isVisible = false)
            }
            PlayPauseAction -> player?.let { Util.handlePlayPauseButtonAction(it) }
        }
    }

    private fun update(player: Player) {
        val metadata = player.mediaMetadata
        mutablePlayerState.value = PlayerState(
            isVisible = player.currentMediaItem != null && !isClosed,
            title = metadata.title?.toString(),
            artworkUrl = metadata.artworkUri?.toString(),
        )

        val position = player.currentPosition
        mutablePlaybackState.value = PlaybackState(
            // As media3's own controls: "playing" (pause shown) once playback is asked for,
            // also while it is still buffering.
            isPlaying = !Util.shouldShowPlayButton(player),
            subtitle = (metadata.artist ?: metadata.subtitle)?.toString(),
            duration = player.duration.takeIf { it != C.TIME_UNSET } ?: 0L,
            position = position,
            formattedTime = (position / 60_000).toString() to (position / 1_000 % 60).toString(),
        )

        // The position moves without events, so it is read once a second while playing.
        if (player.isPlaying && progressJob == null) {
            progressJob = viewModelScope.launch {
                while (true) {
                    delay(1_000L)
                    update(player)
                }
            }
        } else if (!player.isPlaying) {
            progressJob?.cancel()
            progressJob = null
        }
    }

    override fun onCleared() {
        player?.removeListener(listener)
        player = null
    }
}
