/*
 * Runs the app from a JUnit test by way of the host. With no calls file it checks the start state.
 * Otherwise it replays the file line by line, and the first matching key of each JSON line picks
 * the host action. Outcome lines come from the host, and this runner adds PENDING, SCREEN and
 * UNKNOWN lines.
 */
package com.fendator.capacitor

import android.content.Intent
import android.net.Uri
import com.fendator.capacitor.host.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start: launches the app as Android does and, given a calls file (-Dcalls=path, one JSON object a
 * line), plays the web layer's part and prints one line for each outcome. Without it, it checks that the
 * app started and registered its 13 plugins (the app-start test).
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {
    @Test
    fun start() {
        val host = AppHost().launch()
        // An unset property reads as empty and selects the start check.
        val calls = System.getProperty("calls").orEmpty()
        if (calls.isEmpty()) {
            assertNotNull(host.bridge.webView)
            // Comparing the sorted name lists makes a failure show exactly which plugins are not
            // registered.
            assertEquals(PLUGINS.sorted(), PLUGINS.filter { host.bridge.getPlugin(it) != null }.sorted())
            println("STARTED ${host.activity.javaClass.simpleName} with ${PLUGINS.size} plugins")
            return
        }
        // Blank lines, and lines starting with // after leading spaces, are skipped; any other
        // line that is not valid JSON fails the test.
        File(calls).readLines().filter { it.isNotBlank() && !it.trimStart().startsWith("//") }.forEach { line ->
            val step = JSONObject(line)
            // Keys are tested in this order, so a line holding both plugin and listen acts as a
            // call.
            when {
                // The call yields null when it has not settled within its wait; missing options
                // become an empty object.
                step.has("plugin") -> if (host.call(step.getString("plugin"), step.getString("method"),
                        step.optJSONObject("options") ?: JSONObject()) == null) {
                    println("PENDING ${step.getString("plugin")}.${step.getString("method")}")
                }
                step.has("listen") -> host.listen(step.getString("listen"), step.getString("event"))
                step.has("intent") -> host.newIntent(intentOf(step.getJSONObject("intent")))
                step.has("lifecycle") -> host.lifecycle(step.getString("lifecycle"))
                step.has("result") -> step.getJSONObject("result").let { result ->
                    val uris = result.optJSONArray("uris")
                    // A missing code gives -1, and a missing uris array gives an empty list.
                    host.result(result.optInt("code", -1), (0 until (uris?.length() ?: 0)).map { Uri.parse(uris!!.getString(it)) })
                }
                step.has("click") -> host.click(step.getString("click"))
                step.has("screen") -> host.screen().forEach { println("SCREEN $it") }
                else -> println("UNKNOWN $line")
            }
        }
        // The condition never holds, so this idles the main looper for half a second, letting late
        // outcomes appear before the test ends.
        host.waitFor(500) { false }
    }

    /**
     * The action defaults to ACTION_VIEW, an empty or missing data string sets no data, and each
     * extra is put as a string.
     */
    private fun intentOf(json: JSONObject): Intent {
        val intent = Intent(json.optString("action", Intent.ACTION_VIEW))
        json.optString("data").takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        json.optJSONObject("extras")?.let { extras -> extras.keys().forEach { intent.putExtra(it, extras.getString(it)) } }
        return intent
    }

    companion object {
        val PLUGINS = listOf("FendatorAnalytics", "FendatorChirper", "FendatorDeepLink", "FendatorDocumentViewer",
            "FendatorFilePicker", "FendatorImageGallery", "FendatorKVStore", "FendatorMail", "FendatorParse",
            "FendatorPasscode", "FendatorPodcast", "FendatorSystem", "FendatorTabs")
    }
}
