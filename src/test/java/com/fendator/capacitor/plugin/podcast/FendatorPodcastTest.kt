package com.fendator.capacitor.plugin.podcast

import android.content.ComponentName
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.fendator.capacitor.host.AppHost
import com.fendator.capacitor.plugin.podcast.service.PodcastService
import com.fendator.capacitor.plugin.podcast.view.MiniPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FendatorPodcastTest {

    private fun item(title: String) = MediaItem.Builder()
        .setUri("http://127.0.0.1:9/a.mp3")
        .setMediaMetadata(
            MediaMetadata.Builder().setTitle(title).setArtist("The Show")
                .setArtworkUri(Uri.parse("http://127.0.0.1:9/a.png")).build(),
        ).build()

    private fun views(group: ViewGroup): List<android.view.View> =
        (0 until group.childCount).map { group.getChildAt(it) }.flatMap { listOf(it) + ((it as? ViewGroup)?.let(::views) ?: emptyList()) }

    /** Media controls play an episode: the mini player shows it, toggles, follows the item, closes; the task's removal releases the session. */
    @Test
    fun miniPlayerFollowsTheSession() {
        val host = AppHost(print = false).launch()
        val app = RuntimeEnvironment.getApplication()
        val future = MediaController.Builder(app, SessionToken(app, ComponentName(app, PodcastService::class.java))).buildAsync()
        host.waitFor(5_000) { future.isDone }
        val controller = future.get()
        controller.setMediaItem(item("Episode 1"))
        controller.prepare()
        controller.play()
        host.idle()

        val coordinator = host.bridge.webView.parent as CoordinatorLayout
        fun player() = views(coordinator).filterIsInstance<MiniPlayerView>().singleOrNull()
        host.waitFor(5_000) { player() != null }
        val shown = views(assertNotNull(player()).let { player()!! })
        fun texts() = shown.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts().containsAll(listOf("Episode 1", "The Show")))
        assertEquals("Pause", shown.filterIsInstance<ImageButton>().map { it.contentDescription?.toString() }.first { it == "Pause" || it == "Play" })
        assertEquals("Played 0 minutes 0 seconds", shown.filterIsInstance<ProgressBar>().single().contentDescription)

        println("DEBUG " + host.screen().joinToString("\n"))
        println("DEBUG state=${controller.playbackState} error=${controller.playerError}")
        host.click("Pause")
        assertFalse(controller.playWhenReady)
        assertNotNull(host.screen().firstOrNull { it.endsWith("\"Play\"") })
        host.click("Play")
        assertTrue(controller.playWhenReady)
        assertNotNull(host.screen().firstOrNull { it.endsWith("\"Pause\"") })

        controller.setMediaItem(item("Episode 2"))
        host.waitFor(5_000) { "Episode 2" in texts() }
        assertTrue("Episode 2" in texts())

        host.click("Close player")
        assertNull(player())
        assertFalse(controller.playWhenReady)

        controller.release()
        AppHost.podcastService.get().onTaskRemoved(null)
        host.idle()
        println("DEBUG state=${controller.playbackState} error=${controller.playerError}")
        assertTrue(AppHost.podcastService.get().sessions.isEmpty())
    }
}
