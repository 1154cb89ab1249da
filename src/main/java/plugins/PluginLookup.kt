package plugins

import com.fendator.capacitor.plugin.parse.FendatorParse
import com.getcapacitor.Bridge

/**
 * Finds live plugin instances on the bridge.
 */
object PluginLookup {
    /** The registered FendatorParse instance, or null when the bridge or the plugin is missing. */
    fun findParsePlugin(bridge: Bridge?): FendatorParse? =
        bridge?.getPlugin("FendatorParse")?.instance as? FendatorParse
}
