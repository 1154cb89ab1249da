/*
 * Immutable value for one tracked activity with untyped data and optional URL.
 */
package com.fendator.capacitor.plugin.analytics.event

data class AnalyticsTrackActivityEvent(
    val eventName: String,
    val trackingData: Map<*, *>,
    val url: String?,
)
