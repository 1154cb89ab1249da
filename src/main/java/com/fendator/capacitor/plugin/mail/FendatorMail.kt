/*
 * Exposes a `composeMail` method to JavaScript that resolves the call at once, without reading its
 * arguments.
 */
package com.fendator.capacitor.plugin.mail

import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod

@CapacitorPlugin(
    name = "FendatorMail",
    permissions = [],
)
class FendatorMail : Plugin() {
    @PluginMethod
    fun composeMail(call: PluginCall) {
        call.resolve()
    }
}
