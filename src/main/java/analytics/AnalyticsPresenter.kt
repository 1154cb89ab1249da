package analytics

import com.fendator.capacitor.plugin.analytics.FendatorAnalytics
import com.fendator.capacitor.plugin.analytics.event.AnalyticsSimpleEvent
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import tracking.AnalyticsPlugin

/**
 * Hands analytics events to the web app as FendatorAnalytics events. Events tracked before
 * [start] wait and are sent, in order, once the web app is ready.
 */
class AnalyticsPresenter(private val bridge: Bridge) : AnalyticsTracker {
    private val pending = mutableListOf<AnalyticsSimpleEvent>()
    private var started = false

    fun start() {
        val waiting = synchronized(this) {
            started = true
            pending.toList().also { pending.clear() }
        }
        waiting.forEach(::send)
    }

    override fun track(event: AnalyticsSimpleEvent) {
        synchronized(this) {
            if (!started) {
                pending.add(event)
                return
            }
        }
        send(event)
    }

    private fun send(event: AnalyticsSimpleEvent) {
        AnalyticsPlugin.resolve(bridge).notifyListeners(
            FendatorAnalytics.ANALYTICS_EVENT_SIMPLE,
            JSObject().apply {
                put("name", event.name)
                put("contentId", event.contentId)
                put("contentType", event.contentType)
                put("scope", event.scope)
            },
        )
    }
}
