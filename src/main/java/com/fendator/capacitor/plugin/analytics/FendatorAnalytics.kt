package com.fendator.capacitor.plugin.analytics

import analytics.AnalyticsPresenter
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.fendator.capacitor.plugin.FendatorPlugin

/**
 * Capacitor plugin for analytics.
 */
@CapacitorPlugin(name = "FendatorAnalytics")
class FendatorAnalytics : FendatorPlugin() {

    /**
     * Lazy initialization of the AnalyticsPresenter.
     */
    val presenter: AnalyticsPresenter by lazy {
        // Created on first use, so bridge is read then rather than while the plugin is being
        // constructed.
        AnalyticsPresenter(bridge)
    }

    /**
     * Method called when the web app is ready to receive analytics messages.
     * Starts the analytics presenter and resolves the call.
     *
     * @param call The PluginCall object for the method invocation.
     */
    @PluginMethod
    fun notifyReadyForMessages(call: PluginCall) {
        // The presenter starts only once the web app reports it is ready; repeated calls reuse the
        // same instance.
        presenter.start()
        call.resolve()
    }

    companion object {

        const val ANALYTICS_EVENT_ACTIVITY = "analyticsTrackActivity"

        const val ANALYTICS_EVENT_SIMPLE = "analyticsTrackSimpleEvent"
    }
}
