package com.fendator.capacitor.plugin.podcast.service

import B1.f_2
import E1.Q_2
import L1.q_2
import android.app.PendingIntent
import android.content.Intent
import com.microsoft.intune.mam.client.app.Y_2
import com.fendator.capacitor.MainActivity
import com.fendator.capacitor.app.App
import e2.i_2
import r2.R4_2
import r2.f3_2
import r2.o_2

class PodcastService : R4_2() {

    private var session: f3_2? = null

    private val sessionActivity: PendingIntent by lazy {
        // If no launch intent is returned for this package, MainActivity is opened directly.
        val backIntent = w5.a_2.i(packageManager, packageName)
            ?: Intent(this, MainActivity::class.java)

        Y_2.a(
            this,
            0,
            backIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        );
    }

    override fun onCreate() {
        super.onCreate()

        val configuration = o_2
            .d_2(this)
            .f()

        x(configuration)

        var player = f_2.a_2 {
            val okHttpClient = (application as App).getHttpClient()

            C1.a_2
                .b_2(okHttpClient)
                .a()
        }

        var renderersFactory = q_2(player) {
            arrayOf<S1.k_2>(
                d2.f_2(),
                i_2(),
                T1.d_2(),
                f2.d_2(),
                q2.b_2(),
            )
        }

        val mediaSourceFactory = Q_2
            .b_2(this, renderersFactory)
            .e()

        session = f3_2
            .c_2(this, mediaSourceFactory)
            .c(sessionActivity)
            .b()
    }

    /**
     * This is idempotent: the null check plus clearing the field means both onTaskRemoved and
     * onDestroy may call it.
     */
    private fun releaseSession() {
        session?.also {
            // The player obtained from the session is released before the session itself.
            it.j().a()
            it.s()
            session = null
        }
    }

    override fun onDestroy() {
        releaseSession()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        releaseSession()
        // Playback stops as soon as the app task is swiped away.
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * This returns null once the session has been released, and the same session is returned for
     * every controller.
     */
    override fun r(controllerInfo: f3_2.h_2): f3_2? {
        return session
    }
}
