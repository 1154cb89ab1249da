/*
 * Runs media playback as a bound media session service: onCreate builds an ExoPlayer that reads
 * streams through the application's shared OkHttp client and parses only the listed container
 * formats, then wraps the player in a MediaSession. The same session is handed to every connecting
 * controller. It also tells the notification where to return the user. onDestroy and onTaskRemoved
 * both tear the player and session down through one release path, so that path may run twice.
 */
package com.fendator.capacitor.plugin.podcast.service

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.flac.FlacExtractor
import androidx.media3.extractor.mp3.Mp3Extractor
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.ts.AdtsExtractor
import android.app.PendingIntent
import android.content.Intent
import com.microsoft.intune.mam.client.app.MAMPendingIntent
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement
import com.fendator.capacitor.MainActivity
import com.fendator.capacitor.app.App
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

class PodcastService : MediaSessionService() {

    private var session: MediaSession? = null

    /**
     * Lazy, so the package manager and context are touched only once the service exists. It falls
     * back to an explicit MainActivity intent when no launch intent is found. The intent is
     * immutable because the session only fires it and never fills it in.
     */
    private val sessionActivity: PendingIntent by lazy {
        val backIntent = MAMPackageManagement.getLaunchIntentForPackage(packageManager, packageName)
            ?: Intent(this, MainActivity::class.java)

        MAMPendingIntent.getActivity(
            this,
            0,
            backIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        );
    }

    override fun onCreate() {
        super.onCreate()

        val notificationProvider = DefaultMediaNotificationProvider
            .Builder(this)
            .build()

        setMediaNotificationProvider(notificationProvider)

        // The lambda body runs whenever the player asks for a new data source, so every source is
        // built around the client held by App.
        var dataSourceFactory = DataSource.Factory {
            val okHttpClient = (application as App).httpClient

            OkHttpDataSource
                .Factory(okHttpClient)
                .createDataSource()
        }

        // Only these extractors are tried when sniffing a stream. A stream in any other container
        // finds no matching extractor and fails to load.
        var mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory) {
            arrayOf<Extractor>(
                Mp3Extractor(),
                Mp4Extractor(),
                FlacExtractor(),
                OggExtractor(),
                AdtsExtractor(),
            )
        }

        val player = ExoPlayer
            .Builder(this, mediaSourceFactory)
            .build()

        session = MediaSession
            .Builder(this, player)
            .setSessionActivity(sessionActivity)
            .build()
    }

    private fun releaseSession() {
        // The player is released before the session that wraps it. Setting session to null makes a
        // second call a no-op, which happens when onTaskRemoved runs and onDestroy follows.
        session?.also {
            it.player.release()
            it.release()
            session = null
        }
    }

    override fun onDestroy() {
        releaseSession()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        releaseSession()
        // Swiping the app away stops the service instead of keeping playback alive in the
        // background.
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * After release this returns null, which Media3 treats as rejecting the controller.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return session
    }
}
