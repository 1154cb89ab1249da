/*
 * Launches the app through the host for each test and calls the core plugins as the web layer
 * would. The tests check the RESOLVE and REJECT lines, the EVENT lines the host records, and the
 * activity's window flags and orientation.
 */
package com.fendator.capacitor.plugin

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.WindowManager
import com.fendator.capacitor.host.AppHost
import com.fendator.capacitor.plugin.analytics.event.AnalyticsSimpleEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import tracking.AnalyticsPlugin

@RunWith(RobolectricTestRunner::class)
class CorePluginsTest {
    /**
     * A var, because the screenshot test relaunches and swaps in a new host.
     */
    private var host = AppHost(print = false).launch()

    /**
     * Parses the payload of each EVENT line for plugin.event; the trailing space stops a name from
     * matching a longer one.
     */
    private fun events(name: String) = host.lines.filter { it.startsWith("EVENT $name ") }
        .map { JSONObject(it.removePrefix("EVENT $name ")) }

    private fun system(method: String, options: JSONObject = JSONObject()) = host.call("FendatorSystem", method, options)

    @Test
    fun analyticsEventWaitsUntilReady() {
        // The listener is registered first, so any missing event is due to readiness, not to a
        // missing listener.
        host.listen("FendatorAnalytics", "analyticsTrackSimpleEvent")
        // Tracks through the plugin's presenter directly, not through a web call.
        AnalyticsPlugin.resolve(host.bridge).presenter
            .track(AnalyticsSimpleEvent("DOCUMENT_PREVIEWED", "http://localhost/a.pdf", "application/pdf: Previewed", "App"))
        host.idle()
        // Before notifyReadyForMessages the tracked event is held, and nothing is sent.
        assertEquals(emptyList<JSONObject>(), events("FendatorAnalytics.analyticsTrackSimpleEvent"))

        assertEquals("RESOLVE FendatorAnalytics.notifyReadyForMessages {}", host.call("FendatorAnalytics", "notifyReadyForMessages"))
        // Readiness releases the held event, and single() asserts that it is sent exactly once.
        val sent = events("FendatorAnalytics.analyticsTrackSimpleEvent").single()
        assertEquals(listOf("DOCUMENT_PREVIEWED", "http://localhost/a.pdf", "application/pdf: Previewed", "App"),
            listOf("name", "contentId", "contentType", "scope").map { sent.getString(it) })
    }

    @Test
    fun chirperAndMailResolve() {
        // With no result the host prints {}, so these lines show resolves that carry no data.
        assertEquals("RESOLVE FendatorChirper.registerAndActivate {}", host.call("FendatorChirper", "registerAndActivate"))
        assertEquals("RESOLVE FendatorChirper.deactivate {}", host.call("FendatorChirper", "deactivate"))
        assertEquals("RESOLVE FendatorMail.composeMail {}", host.call("FendatorMail", "composeMail"))
    }

    @Test
    fun deepLinkIsHeldUntilReadyThenDelivered() {
        host.listen("FendatorDeepLink", "appUrlOpen")
        fun view(url: String) = host.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        view("https://demo.example/path?a=1")
        // A link that arrives before readiness is held, not dropped.
        assertEquals(emptyList<String>(), events("FendatorDeepLink.appUrlOpen").map { it.getString("url") })

        host.call("FendatorDeepLink", "notifyReadyForMessages")
        // Readiness delivers the held link once.
        assertEquals(listOf("https://demo.example/path?a=1"), events("FendatorDeepLink.appUrlOpen").map { it.getString("url") })

        view("https://demo.example/later")
        // After readiness a new link is delivered at once, and the earlier one is not sent again.
        assertEquals(listOf("https://demo.example/path?a=1", "https://demo.example/later"),
            events("FendatorDeepLink.appUrlOpen").map { it.getString("url") })
    }

    @Test
    fun systemIdiomStatusBarAndWellKnownConfig() {
        assertEquals("RESOLVE FendatorSystem.getUserInterfaceIdiom {\"idiom\":\"phone\"}", system("getUserInterfaceIdiom"))
        assertTrue(system("getStatusBarInfo")!!.startsWith("RESOLVE FendatorSystem.getStatusBarInfo"))
        val config = JSONObject(system("getWellKnownConfigOptions")!!.removePrefix("RESOLVE FendatorSystem.getWellKnownConfigOptions "))
        // The expected signature is the host's certificate bytes as upper-case hex pairs joined by
        // colons; for example, a byte of 10 gives 0A.
        assertEquals(AppHost.CERTIFICATE.joinToString(":") { "%02X".format(it) }, config.getString("androidSigningKeySignature"))
        assertEquals("com.fendator.capacitor", config.getString("androidPackageName"))
    }

    @Test
    fun telephoneUrlDialsOrRejects() {
        assertEquals("RESOLVE FendatorSystem.openTelephoneUrl {\"completed\":true}",
            system("openTelephoneUrl", JSONObject().put("url", "tel:+4912345")))
        // The dial intent is read as the next activity started after the call resolved.
        val dial = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+4912345", dial.dataString)
        // A url that is not tel: rejects, and a missing url rejects with a different message.
        assertEquals("REJECT FendatorSystem.openTelephoneUrl Must provide a telephone url",
            system("openTelephoneUrl", JSONObject().put("url", "https://x.org")))
        assertEquals("REJECT FendatorSystem.openTelephoneUrl Must provide a url to open", system("openTelephoneUrl"))
    }

    @Test
    fun screenshotFlagAndOrientationFollowTheCalls() {
        // Infix and binds tighter than !=, so this tests only the FLAG_SECURE bit.
        fun secure() = host.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
        // Destroys the activity and launches a new one, so a flag that survives must be kept
        // outside the activity instance.
        fun relaunch() {
            host.controller.pause().stop().destroy()
            host = AppHost(print = false).launch()
        }
        // The call must settle; idling afterwards lets any posted window change run before the
        // flag is read.
        assertNotNull(system("setScreenshotsEnabled", JSONObject().put("enable", false)))
        host.idle()
        assertTrue(secure())
        relaunch()
        assertTrue(secure())
        system("setScreenshotsEnabled", JSONObject().put("enable", true))
        host.idle()
        assertFalse(secure())
        relaunch()
        assertFalse(secure())

        // allowAnyOrientation frees the phone to rotate with the sensor, and forcePortrait locks
        // it again.
        system("allowAnyOrientation")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, host.activity.requestedOrientation)
        system("forcePortrait")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.requestedOrientation)
    }

    /**
     * The sw600dp qualifier makes the device a tablet.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletIsNotLockedToPortrait() {
        assertEquals("RESOLVE FendatorSystem.getUserInterfaceIdiom {\"idiom\":\"tablet\"}", system("getUserInterfaceIdiom"))
        // A tablet starts unlocked, and forcePortrait leaves it unspecified rather than locking
        // it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.activity.requestedOrientation)
        system("allowAnyOrientation")
        system("forcePortrait")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.activity.requestedOrientation)
    }
}
