package com.fendator.capacitor.plugin.passcode

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin

/**
 * Registered under its name so the web app finds it; it offers no methods on Android.
 */
@CapacitorPlugin(name = "FendatorPasscode")
class FendatorPasscode : Plugin()
