/*
 * Tests the push plugin's channel subscriptions, the delivery of pushed messages to JavaScript and
 * the notification permission request. A push arrives as a new intent whose com.parse.Data extra
 * holds a JSON string. The plugin holds pushes until JavaScript calls notifyReadyForMessages, and
 * again while the activity is paused. The tests count EVENT lines to see when each push is handed
 * on.
 */
package com.fendator.capacitor.plugin.parse

import android.Manifest
import android.content.Intent
import com.fendator.capacitor.host.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FendatorParseTest {
    private fun channel(name: String) = JSONObject().put("channel", name)

    @Test
    fun subscribeAndUnsubscribeChangeTheChannelList() {
        val host = AppHost(print = false).launch()
        // No channel list was ever stored: reported as a failure, not as an empty list.
        assertEquals("REJECT FendatorParse.subscribedChannels Listing Parse channels failed. SubscribedChannels list is null.",
            host.call("FendatorParse", "subscribedChannels"))
        // Subscribing to news and sports and then unsubscribing from news leaves only sports.
        assertEquals("RESOLVE FendatorParse.subscribe {}", host.call("FendatorParse", "subscribe", channel("news")))
        host.call("FendatorParse", "subscribe", channel("sports"))
        assertEquals("RESOLVE FendatorParse.unsubscribe {}", host.call("FendatorParse", "unsubscribe", channel("news")))
        assertEquals("RESOLVE FendatorParse.subscribedChannels {\"channels\":[\"sports\"]}",
            host.call("FendatorParse", "subscribedChannels"))
        // Calls with no options reject before the channel list is touched.
        assertEquals("REJECT FendatorParse.subscribe `channel` not provided", host.call("FendatorParse", "subscribe"))
        assertEquals("REJECT FendatorParse.unsubscribe `channel` not provided", host.call("FendatorParse", "unsubscribe"))
    }

    @Test
    fun pushedMessageReachesJsOnlyWhenReadyAndResumed() {
        val host = AppHost(print = false).launch()
        host.listen("FendatorParse", "messagePushed")
        // The push payload is an ACTION_MAIN intent delivered as a new intent to the running
        // activity.
        fun push(alert: String) = host.newIntent(Intent(Intent.ACTION_MAIN)
            .putExtra("com.parse.Data", JSONObject().put("title", "T").put("alert", alert).toString()))
        // The lambda filters the lines again on each call, so it always sees the latest events.
        val events = { host.lines.filter { it.startsWith("EVENT") } }

        push("Hi")
        // Before notifyReadyForMessages the push is held and no event is emitted.
        assertEquals(emptyList<String>(), events())
        assertEquals("RESOLVE FendatorParse.notifyReadyForMessages {}", host.call("FendatorParse", "notifyReadyForMessages"))
        // Marking ready delivers the held push, with its payload passed as the event's JSON.
        assertEquals(listOf("EVENT FendatorParse.messagePushed {\"title\":\"T\",\"alert\":\"Hi\"}"), events())

        // While paused a push is held and handed on at resume.
        host.lifecycle("pause")
        push("Later")
        // While paused, the new push adds no event.
        assertEquals(1, events().size)
        host.lifecycle("resume")
        assertEquals("EVENT FendatorParse.messagePushed {\"title\":\"T\",\"alert\":\"Later\"}", events().last())
        // Resume delivers the held push once, giving exactly two events.
        assertEquals(2, events().size)
    }

    @Test
    fun registerForNotificationsAsksOnlyWhenNotGranted() {
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost(print = false).launch()
        // With the permission already granted, the call resolves without asking.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals("RESOLVE FendatorParse.registerForNotifications {}", host.call("FendatorParse", "registerForNotifications"))
        assertNull(shadowOf(host.activity).lastRequestedPermission)

        // Once the permission is denied, the call still resolves but now records a request for it.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals("RESOLVE FendatorParse.registerForNotifications {}", host.call("FendatorParse", "registerForNotifications"))
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(host.activity).lastRequestedPermission?.requestedPermissions?.toList())
    }
}
