/*
 * Runs PodcastService in an AppHost-launched app, drives it from a Media3 MediaController, and
 * checks the MiniPlayerView that appears among the WebView's CoordinatorLayout descendants.
 * Episodes built by item take their artwork from a LocalServer serving the png bytes. tree
 * flattens the view hierarchy so the player, its texts and its images can be found. The same
 * controller is used throughout and is released before the task removal is checked.
 */
package com.fendator.capacitor.plugin.podcast

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.FlagSet
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.fendator.capacitor.host.AppHost
import com.fendator.capacitor.host.LocalServer
import com.fendator.capacitor.plugin.podcast.service.PodcastService
import com.fendator.capacitor.plugin.podcast.view.MiniPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import podcast.MinimizeAction
import podcast.PodcastViewModel

@RunWith(RobolectricTestRunner::class)
class FendatorPodcastTest {

    // The audio address refuses connections, so the player stays buffering with play asked for.
    private fun item(title: String, artwork: String) = MediaItem.Builder()
        .setUri("http://127.0.0.1:9/a.mp3")
        .setMediaMetadata(MediaMetadata.Builder().setTitle(title).setArtist("The Show").setArtworkUri(Uri.parse(artwork)).build())
        .build()

    /**
     * A red 8x8 PNG; Android ignores the quality argument for lossless PNG.
     */
    private fun png() = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * Pre-order list of a view and all its descendants: a leaf gives just itself, and a group
     * holding two leaves gives the group, then the first leaf, then the second.
     */
    private fun tree(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tree(g.getChildAt(it)) } } ?: emptyList())

    /** Media controls play an episode: the mini player shows it with its artwork, toggles, follows the item and closes; the task's removal releases the session. */
    @Test
    fun miniPlayerFollowsTheSession() = LocalServer(mapOf("/a.png" to ("image/png" to png()))).use { server ->
        val host = AppHost(print = false).launch()
        val app = RuntimeEnvironment.getApplication()
        val future = MediaController.Builder(app, SessionToken(app, ComponentName(app, PodcastService::class.java))).buildAsync()
        host.waitFor(5_000) { future.isDone }
        val controller = future.get()
        controller.setMediaItem(item("Episode 1", server.url("/a.png")))
        controller.prepare()
        controller.play()
        host.idle()

        val coordinator = host.bridge.webView.parent as CoordinatorLayout
        // Looked up anew on each call, since the player can be added, removed or replaced;
        // singleOrNull gives null both when none shows and when more than one does.
        fun player() = tree(coordinator).filterIsInstance<MiniPlayerView>().singleOrNull()
        fun texts() = tree(player()!!).mapNotNull { (it as? TextView)?.text?.toString() }
        host.waitFor(5_000) { player() != null }
        assertTrue(texts().containsAll(listOf("Episode 1", "The Show")))
        val screen = host.screen()
        assertTrue(screen.toString(), "ImageButton \"Pause\"" in screen)
        assertTrue(screen.toString(), "ProgressBar \"Played 0 minutes 0 seconds\"" in screen)
        // The loaded artwork shows as the thumbnail and the blurred background.
        val images = { tree(player()!!).filter { it.javaClass == ImageView::class.java }.map { (it as ImageView).drawable } }
        // images keeps only views whose class is exactly ImageView, which leaves out ImageButton
        // controls such as Pause; all is true on an empty list, so this wait can pass with no
        // images at all, but the next assertion still requires exactly two.
        host.waitFor(5_000) { images().all { it is BitmapDrawable } }
        assertEquals(listOf(true, true), images().map { it is BitmapDrawable })

        host.click("Pause")
        assertFalse(controller.playWhenReady)
        assertTrue("ImageButton \"Play\"" in host.screen())
        host.click("Play")
        assertTrue(controller.playWhenReady)
        assertTrue("ImageButton \"Pause\"" in host.screen())

        controller.setMediaItem(item("Episode 2", server.url("/a.png")))
        host.waitFor(5_000) { "Episode 2" in texts() }
        assertTrue("Episode 2" in texts())

        // Closed and brought back by a new item before the main thread runs: one player shows.
        var listener: Player.Listener? = null
        val viewModel = ViewModelProvider(host.activity)[PodcastViewModel::class.java]
        // The ForwardingPlayer keeps the listener the view model adds, so the test can fire a
        // media item transition itself right after MinimizeAction and before the main looper runs.
        viewModel.setPlayer(object : ForwardingPlayer(controller) {
            override fun addListener(added: Player.Listener) = super.addListener(added).also { listener = added }
        })
        viewModel.onAction(MinimizeAction)
        listener!!.onEvents(controller, Player.Events(FlagSet.Builder().add(Player.EVENT_MEDIA_ITEM_TRANSITION).build()))
        host.idle()
        // Counted directly rather than through player(), since singleOrNull would turn two players
        // into null.
        assertEquals(1, tree(coordinator).filterIsInstance<MiniPlayerView>().size)

        host.click("Close player")
        assertNull(player())
        assertFalse(controller.playWhenReady)

        // The service still holds a session while the controller is bound; the controller is
        // released first, then the task removal must leave none.
        assertFalse(AppHost.podcastService.get().sessions.isEmpty())
        controller.release()
        AppHost.podcastService.get().onTaskRemoved(null)
        host.idle()
        assertTrue(AppHost.podcastService.get().sessions.isEmpty())
    }
}
