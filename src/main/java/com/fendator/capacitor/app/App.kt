/*
 * Sets up the application process: on creation it turns on WebView cookie acceptance, loads
 * capacitor.config.json into AppConfig, then registers for notifications unless the loaded slug is
 * "playground".
 */
package com.fendator.capacitor.app

import android.webkit.CookieManager
import com.microsoft.intune.mam.client.app.MAMApplication
import download.AppConfig
import network.RequestInterceptor
import notification.NotificationRegistrar
import okhttp3.OkHttpClient

class App : MAMApplication() {
    /**
     * Built once, on first access; every request sent through this client passes
     * RequestInterceptor.
     */
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())
            .build()
    }

    private fun enableCookies() {
        CookieManager.getInstance().setAcceptCookie(true)
    }

    override fun onMAMCreate() {
        super.onMAMCreate()

        enableCookies()
        loadCapacitorConfig()
    }

    /**
     * Loads the capacitor configuration and registers for notifications unless the slug is "playground".
     */
    private fun loadCapacitorConfig() {
        // use closes the asset stream on every exit, including the early return for playground.
        assets.open("capacitor.config.json").use { config ->
            AppConfig.loadConfig(config)
            if (AppConfig.slug == "playground") {
                return
            }

            NotificationRegistrar().register(this.applicationContext)
        }
    }

    private companion object
}
