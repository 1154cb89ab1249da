package com.fendator.capacitor.plugin.podcast

import android.content.ComponentName
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.fendator.capacitor.plugin.FendatorPlugin
import com.fendator.capacitor.plugin.podcast.service.PodcastService
import com.getcapacitor.JSObject
import com.getcapacitor.annotation.CapacitorPlugin
import com.google.common.util.concurrent.ListenableFuture
import miniplayer.MiniPlayerPresenter
import podcast.PodcastViewModel

/**
 * Joins the podcast parts: a MediaController connected to [PodcastService]'s session feeds the
 * [PodcastViewModel], whose states the mini player over the web view shows. The mini player's
 * expand tap reaches the web app as the event "expandPlayer".
 */
@CapacitorPlugin(name = "FendatorPodcast")
class FendatorPodcast : FendatorPlugin() {

    private lateinit var controllerFuture: ListenableFuture<MediaController>

    override fun load() {
        val viewModel = ViewModelProvider(
            activity,
            viewModelFactory {
                initializer { PodcastViewModel { event -> notifyListeners(event, JSObject()) } }
            },
        )[PodcastViewModel::class.java]

        val token = SessionToken(context, ComponentName(context, PodcastService::class.java))
        controllerFuture = MediaController.Builder(context, token).buildAsync()
        controllerFuture.addListener(
            {
                // A refused connection leaves the mini player hidden.
                runCatching { controllerFuture.get() }.onSuccess(viewModel::setPlayer)
            },
            ContextCompat.getMainExecutor(context),
        )

        MiniPlayerPresenter(viewModel, bridge.webView, context).bind()
    }

    override fun handleOnDestroy() {
        MediaController.releaseFuture(controllerFuture)
    }
}
