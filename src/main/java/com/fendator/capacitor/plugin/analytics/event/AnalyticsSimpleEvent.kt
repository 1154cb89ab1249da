/*
 * Immutable value for one simple analytics event; content fields may be null.
 */
package com.fendator.capacitor.plugin.analytics.event

data class AnalyticsSimpleEvent(
    val name: String,
    val contentId: String?,
    val contentType: String?,
    val scope: String,
)
