/*
 * Runs a suspend block in the bridge activity's lifecycleScope, tying it to that activity's
 * lifecycle.
 */
package com.fendator.capacitor.plugin.filePicker

import androidx.lifecycle.lifecycleScope
import com.getcapacitor.Bridge
import kotlinx.coroutines.launch

fun Bridge.launchWithLifecycle(block: suspend () -> Unit) {
    activity.lifecycleScope.launch {
        block()
    }
}
