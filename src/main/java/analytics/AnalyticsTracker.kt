package analytics

import com.fendator.capacitor.plugin.analytics.event.AnalyticsSimpleEvent

/**
 * Receives analytics events from native screens.
 */
interface AnalyticsTracker {
    fun track(event: AnalyticsSimpleEvent)
}
