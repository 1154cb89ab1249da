/*
 * Fetches the bridge's analytics plugin by its registered name, casting the instance to the plugin
 * class.
 */
package tracking

import com.fendator.capacitor.plugin.analytics.FendatorAnalytics
import com.getcapacitor.Bridge

/**
 * Gives the bridge's FendatorAnalytics plugin instance.
 */
object AnalyticsPlugin {
    fun resolve(bridge: Bridge): FendatorAnalytics =
        bridge.getPlugin("FendatorAnalytics").instance as FendatorAnalytics
}
