/*
 * Replaces the static ServiceWorkerController.getInstance with one that returns a single shared
 * controller. That controller accepts a client and ignores it, and it throws whenever settings are
 * requested.
 */
package com.fendator.capacitor.host

import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Host part: Robolectric has no WebView provider, so Capacitor's service-worker hook gets a plain controller. */
@Implements(ServiceWorkerController::class)
class ShadowServiceWorkerController {
    companion object {
        private val controller = object : ServiceWorkerController() {
            override fun getServiceWorkerWebSettings(): ServiceWorkerWebSettings = throw UnsupportedOperationException("no WebView provider on the host")
            override fun setServiceWorkerClient(client: ServiceWorkerClient?) {}
        }

        /**
         * JvmStatic makes this a real static method, matching the static method it shadows.
         */
        @JvmStatic
        @Implementation
        fun getInstance(): ServiceWorkerController = controller
    }
}
