/*
 * Other classes holding a subclass can send web events through this public notifyListeners, which
 * only forwards to Plugin.
 */
package com.fendator.capacitor.plugin

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin

/**
 * Base plugin that makes [notifyListeners] public.
 */
open class FendatorPlugin : Plugin() {

    public override fun notifyListeners(eventName: String, data: JSObject) {
        super.notifyListeners(eventName, data)
    }
}
