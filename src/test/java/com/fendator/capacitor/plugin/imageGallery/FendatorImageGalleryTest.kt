/*
 * Tests the image gallery plugin's openGallery viewer dialog: opening at a display index,
 * per-image titles and button visibility, saving to MediaStore, sharing, a failed write,
 * orientation handling and an empty image list. Images come from a LocalServer and from one inline
 * data: URL, all built from the same 8×8 PNG. The server also sends that PNG as image/gif under a
 * .gif path. The outcome line only confirms that openGallery resolved, so the tests walk the
 * dialog's view tree to find the ViewPager and the buttons by content description.
 */
package com.fendator.capacitor.plugin.imageGallery

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fendator.capacitor.R
import com.fendator.capacitor.host.AppHost
import com.fendator.capacitor.host.LocalServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Base64
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class FendatorImageGalleryTest {
    private val png: ByteArray by lazy {
        // An 8×8 bitmap filled with one colour and compressed to PNG once; the later size check
        // expects 8×8 back.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /** Opens the gallery on three images (https, data:, GIF) at index 1 and returns the viewer dialog. */
    private fun open(host: AppHost, server: LocalServer): Dialog {
        // The third URL has a query string after .gif; the first test expects Download and Share
        // hidden on that page.
        val images = JSONArray()
            .put(JSONObject().put("url", server.url("/a.png")).put("title", "One"))
            .put(JSONObject().put("url", "data:image/png;base64," + Base64.getEncoder().encodeToString(png)).put("title", "Two"))
            .put(JSONObject().put("url", server.url("/c.gif") + "?v=1").put("title", "Three"))
        // displayIndex 1 opens on the data: image titled "Two".
        val options = JSONObject().put("images", images).put("displayIndex", 1)
            .put("downloadEnabled", true).put("shareEnabled", true)
        assertEquals("RESOLVE FendatorImageGallery.openGallery {}", host.call("FendatorImageGallery", "openGallery", options))
        // Waits up to 2 s for the dialog to show, then asserts it is showing.
        host.waitFor(2_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    private fun server() = LocalServer(mapOf("/a.png" to ("image/png" to png), "/c.gif" to ("image/gif" to png)))

    /**
     * A depth-first flatten, root first, that descends only into ViewGroups.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * single fails if no view, or more than one, carries the label.
     */
    private fun labelled(dialog: Dialog, label: String) = views(dialog.window!!.decorView).single { it.contentDescription == label }

    @Test
    fun opensViewerAtDisplayIndexWithTitleAndHidesDownloadForGif() = server().use { server ->
        val host = AppHost(print = false).launch()
        val dialog = open(host, server)
        // The view tree must hold exactly one ViewPager.
        val pager = views(dialog.window!!.decorView).filterIsInstance<ViewPager>().single()
        assertEquals(1, pager.currentItem)
        val title = dialog.findViewById<TextView>(R.id.overlay_title)!!
        assertEquals("Two", title.text.toString())
        assertEquals(View.VISIBLE, labelled(dialog, "Download").visibility)
        // The viewer loads its pages, the https one from the trusted local server.
        host.waitFor(10_000) { "/a.png" in synchronized(server.requests) { server.requests.toList() } }
        assertTrue(server.requests.toString(), "/a.png" in server.requests)

        // Page 2 is the GIF: its title appears and Download and Share become GONE; moving back to
        // page 1 shows Download again.
        pager.currentItem = 2
        host.idle()
        assertEquals("Three", title.text.toString())
        assertEquals(View.GONE, labelled(dialog, "Download").visibility)
        assertEquals(View.GONE, labelled(dialog, "Share").visibility)
        pager.currentItem = 1
        host.idle()
        assertEquals(View.VISIBLE, labelled(dialog, "Download").visibility)
    }

    @Test
    fun downloadSavesShownImageToMediaStoreAndShareSendsImageChooser() = server().use { server ->
        val host = AppHost(print = false).launch()
        open(host, server)
        val resolver = shadowOf(host.activity.contentResolver)

        host.click("Download")
        host.waitFor(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Image saved to the gallery", ShadowToast.getTextOfLatestToast())
        // Exactly one insert targets the images collection.
        val insert = resolver.insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        val values = insert.contentValues
        // The name must be IMG_, 8 digits, _, 6 digits and .jpg, so the PNG source is saved under
        // a .jpg name.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME), Regex("IMG_\\d{8}_\\d{6}\\.jpg")
            .matches(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)))
        // DATE_TAKEN must be within one minute of the test's clock.
        assertTrue(abs(values.getAsLong(MediaStore.Images.Media.DATE_TAKEN) - System.currentTimeMillis()) < 60_000)
        // The row URI is rebuilt as the images URI plus (index + 1), the ID the shadow resolver
        // gives that insert; for the first insert this is .../1.
        val saved = host.activity.contentResolver.openInputStream(resolver.insertStatements.indexOf(insert).let {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("${it + 1}").build() })!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(8 to 8, saved.width to saved.height)

        host.click("Share")
        val (type, stream) = host.shared()
        // Sharing sends the image as image/jpeg through the FileProvider.
        assertEquals("image/jpeg", type)
        assertTrue(stream, stream.startsWith("content://com.fendator.capacitor.fileprovider/"))
    }

    @Test
    fun indexPastTheEndDownloadsTheLastImageAndAFailedWriteIsReported() = server().use { server ->
        val host = AppHost(print = false).launch()
        val images = JSONArray().put(JSONObject().put("url", server.url("/a.png")).put("title", "One"))
        // displayIndex 5 with one image opens past the end; the Download that follows acts on the
        // only image.
        host.call("FendatorImageGallery", "openGallery", JSONObject().put("images", images).put("displayIndex", 5).put("downloadEnabled", true))
        host.waitFor(2_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The stream for .../1, the URI of the first insert, throws on every write, so the save
        // fails with an IOException.
        shadowOf(host.activity.contentResolver).registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(),
            object : OutputStream() { override fun write(b: Int) = throw IOException("No space left on device") })

        host.click("Download")
        host.waitFor(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backClosesViewerAndRestoresOrientation() = server().use { server ->
        val host = AppHost(print = false).launch()
        // Portrait is set first so the test can see the viewer switch to USER and then restore
        // portrait on Back.
        host.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val dialog = open(host, server)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, host.activity.requestedOrientation)

        host.click("Back")
        assertFalse(dialog.isShowing)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.requestedOrientation)
    }

    @Test
    fun emptyImagesResolvesWithoutOpeningViewer() {
        val host = AppHost(print = false).launch()
        // An empty images array still resolves.
        val outcome = host.call("FendatorImageGallery", "openGallery", JSONObject().put("images", JSONArray()))
        assertEquals("RESOLVE FendatorImageGallery.openGallery {}", outcome)
        host.idle()
        // No dialog was ever created, not just none left showing.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
