/*
 * Tests the file picker plugin's pickFiles for gallery, document, camera and prompt-sheet sources
 * in a Robolectric host. Each test calls pickFiles without waiting for an outcome and waits until
 * the picker activity, bottom sheet or permission request appears. It then feeds an activity
 * result or permission answer through the host and reads the next recorded line as the RESOLVE or
 * REJECT outcome. DocsProvider answers name and type queries for a picked document URI. The camera
 * feature is set before the host launches, because it is read during launch.
 */
package com.fendator.capacitor.plugin.filePicker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.fendator.capacitor.host.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A document provider as the system's would answer for a picked document. */
class DocsProvider : ContentProvider() {
    /**
     * Every query, whatever its URI or arguments, returns one row whose DISPLAY_NAME is
     * "report.pdf", and every URI reports type application/pdf.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("report.pdf")) }
    override fun getType(uri: Uri) = "application/pdf"
    /**
     * Writes change nothing: insert yields no URI, while delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FendatorFilePickerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = run {
        // The view model reads the camera feature when the plugin loads, during onCreate.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        AppHost(print = false).launch()
    }
    /**
     * A getter, so each use takes the shadow of the host's current activity.
     */
    private val shadow get() = shadowOf(host.activity)

    /** Calls pickFiles; it must stay open until [until] (the picker, sheet or permission request) shows. */
    private fun pick(options: JSONObject, until: () -> Boolean = { shadow.peekNextStartedActivityForResult() != null }) {
        // waitMillis = 0 returns before any outcome, so null here shows the call is still pending
        // and has not resolved or rejected early.
        assertNull(host.call("FendatorFilePicker", "pickFiles", options, waitMillis = 0))
        // The check after the wait makes a picker that never opens fail with a message instead of
        // passing silently.
        host.waitFor(5_000) { until() }
        assertTrue("picker did not open", until())
    }

    /**
     * peek leaves the started intent queued, so the host can still answer it.
     */
    private fun startedIntent(): Intent = shadow.peekNextStartedActivityForResult().intent

    private fun outcome(answer: () -> Unit): String? {
        // The line count is taken before answering, so only a line added by the answer satisfies
        // the wait; the wait's result is returned as the outcome.
        val before = host.lines.size
        answer()
        return host.waitFor(5_000) { host.lines.size > before }
    }

    /**
     * The host delivers the result code and the given URIs as the picker's activity result.
     */
    private fun answer(code: Int, vararg uris: Uri) = outcome { host.result(code, uris.toList()) }

    /**
     * The RESOLVE prefix is stripped and the files array read; a null line makes `!!` fail the
     * test.
     */
    private fun files(line: String?) = JSONObject(line!!.substringAfter("RESOLVE FendatorFilePicker.pickFiles ")).getJSONArray("files")

    /** A photo in the device's media store, as the photo picker hands it back. */
    private fun photo(): Uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "p.jpg"); put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") })!!

    /**
     * Android's JSONObject.put removes the key for a null value, so opts("OTHER") sends no source
     * at all.
     */
    private fun opts(type: String, source: String? = null) = JSONObject().put("requestedFileType", type).put("source", source)

    @Test
    fun galleryPickResolvesPaths() {
        // With IMAGE and GALLERY, the plugin starts the system photo picker (ACTION_PICK_IMAGES).
        pick(opts("IMAGE", "GALLERY").put("limit", 2))
        assertEquals(MediaStore.ACTION_PICK_IMAGES, startedIntent().action)
        val uris = (1..2).map { photo() }
        val files = files(answer(Activity.RESULT_OK, *uris.toTypedArray()))
        assertEquals(2, files.length())
        uris.forEachIndexed { i, uri ->
            val file = files.getJSONObject(i)
            assertEquals(uri.toString(), file.getString("path"))
            assertEquals("https://localhost/_capacitor_content_/" + uri.toString().removePrefix("content://"), file.getString("webPath"))
            assertEquals("image/jpeg", file.getString("mimeType"))
        }
    }

    @Test
    fun documentPickResolvesNameAndTypeOrRejectsWhenCancelled() {
        // Registers DocsProvider under the authority used by the picked URI below, so name and
        // type lookups reach it.
        Robolectric.setupContentProvider(DocsProvider::class.java, "com.example.docs")
        pick(opts("OTHER"))
        // OTHER with no source opens the document picker (ACTION_OPEN_DOCUMENT).
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, startedIntent().action)
        val file = files(answer(Activity.RESULT_OK, Uri.parse("content://com.example.docs/document/7"))).getJSONObject(0)
        assertEquals("report.pdf", file.getString("name"))
        assertEquals("application/pdf", file.getString("mimeType"))
        assertEquals("https://localhost/_capacitor_content_/com.example.docs/document/7", file.getString("webPath"))

        // A second pick in the same test is answered with RESULT_CANCELED, which rejects with the
        // cancel message.
        pick(opts("OTHER"))
        assertEquals("REJECT FendatorFilePicker.pickFiles User cancelled File Picker", answer(Activity.RESULT_CANCELED))
    }

    @Test
    fun cameraAsksPermissionThenCapturesIntoTempFile() {
        // Without the permission the first thing shown is a permission request, so that is what
        // the wait looks for.
        pick(opts("IMAGE", "CAMERA")) { shadow.lastRequestedPermission != null }
        val request = shadow.lastRequestedPermission
        shadow.nextStartedActivityForResult // the system's permission dialog, answered below
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Denying the permission rejects with the "no camera" message rather than a permission
        // message.
        assertEquals("REJECT FendatorFilePicker.pickFiles Device doesn't have a camera available", outcome {
            host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
        })

        // With the permission granted up front, the next pick goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        pick(opts("IMAGE", "CAMERA"))
        val capture = startedIntent()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        @Suppress("DEPRECATION")
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Cutting the URI before its first path segment leaves scheme and authority, which must be
        // the app's FileProvider.
        assertEquals("content://com.fendator.capacitor.fileprovider/", output.toString().substringBefore(output.pathSegments[0]))
        // A camera result carries no URIs, and the plugin resolves with the output URI it passed
        // to the capture intent.
        assertEquals(output.toString(), files(answer(Activity.RESULT_OK)).getJSONObject(0).getString("path"))
    }

    @Test
    fun promptSheetLeadsToGalleryOrCameraOrRejectsWhenCancelled() {
        // The predicate is reused by each prompt pick below, because the sheet is a dialog and no
        // activity is started.
        val sheetShown = { ShadowDialog.getLatestDialog()?.isShowing == true }
        pick(opts("IMAGE", "PROMPT"), sheetShown)
        // IMAGE uses the default header and labels: "Photo", "From Photos" and "Take picture".
        assertTrue(host.screen().containsAll(listOf("TextView \"Photo\"", "TextView \"From Photos\"", "TextView \"Take picture\"")))
        host.click("From Photos")
        host.waitFor(5_000) { shadow.peekNextStartedActivityForResult() != null }
        assertEquals(MediaStore.ACTION_PICK_IMAGES, startedIntent().action)
        assertTrue(answer(Activity.RESULT_OK, photo())!!.startsWith("RESOLVE"))

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // promptLabelHeader and promptLabelRecord replace the header and the capture label, while
        // the gallery label follows the VIDEO type.
        pick(opts("VIDEO", "PROMPT").put("promptLabelHeader", "Clip").put("promptLabelRecord", "Film it"), sheetShown)
        assertTrue(host.screen().containsAll(listOf("TextView \"Clip\"", "TextView \"From Videos\"", "TextView \"Film it\"")))
        host.click("Film it")
        host.waitFor(5_000) { shadow.peekNextStartedActivityForResult() != null }
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, startedIntent().action)
        // Cancelling video capture gives a video-specific reject message.
        assertEquals("REJECT FendatorFilePicker.pickFiles User cancelled videos app", answer(Activity.RESULT_CANCELED))

        pick(opts("IMAGE", "PROMPT"), sheetShown)
        // Cancelling the sheet itself rejects; idle runs the main looper so the cancel is
        // processed.
        assertEquals("REJECT FendatorFilePicker.pickFiles User cancelled photos app",
            outcome { ShadowDialog.getLatestDialog().cancel(); host.idle() })
    }
}
