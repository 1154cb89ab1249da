/*
 * Web-callable plugin with two methods, registerAndActivate and deactivate; each only logs a debug
 * line under the PUSH tag and then resolves the call, returning no data to the web side.
 */
package com.fendator.capacitor.plugin.chirper

import com.getcapacitor.Logger
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorChirper")
class FendatorChirper : Plugin() {

    @PluginMethod
    fun registerAndActivate(call: PluginCall) {
        Logger.debug(PUSH_LOG_TAG, "received registerAndActivate call");
        call.resolve()
    }

    @PluginMethod
    fun deactivate(call: PluginCall) {
        Logger.debug(PUSH_LOG_TAG, "received deactivate call");
        call.resolve()
    }

    companion object {

        const val PUSH_LOG_TAG = "PUSH"
    }
}
