package chrome

import com.getcapacitor.Bridge
import com.getcapacitor.BridgeWebChromeClient

/**
 * The chrome client of the main web view. It keeps Capacitor's handling of file inputs,
 * permission prompts and console messages for the bridge.
 */
class AppWebChromeClient(bridge: Bridge) : BridgeWebChromeClient(bridge)
