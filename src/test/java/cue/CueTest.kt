/*
 * Checks that a Cue and a CueGroup survive toBundle, a real Parcel round trip and fromBundle,
 * including a text span and a bitmap cue.
 */
package cue

import android.graphics.*
import android.os.*
import android.text.*
import androidx.media3.common.text.RubySpan
import androidx.media3.common.text.TextAnnotation
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CueTest {
    private fun parcel(b: Bundle): Bundle = Parcel.obtain().run {
        // Writing and then reading back from position 0 forces the Bundle to be marshalled, and
        // Cue's class loader resolves its classes on read; the Parcel goes back to the pool
        // afterwards.
        writeBundle(b); setDataPosition(0); readBundle(Cue::class.java.classLoader)!!.also { recycle() }
    }

    @Test
    fun cueAndGroupSurviveAParcel() {
        val text = SpannableString("kanji text")
        // A RubySpan on "kanji", from 0 up to 5, checks that spans survive as well as plain text.
        text.setSpan(RubySpan("ka", TextAnnotation.POSITION_BEFORE), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val cue = Cue.Builder().setText(text).setLine(0.5f, 0).setSize(0.8f).setWindowColor(Color.RED).build()

        val back = Cue.fromBundle(parcel(cue.toBundle()))
        assertEquals(cue, back)
        assertEquals("ka", (back.text as Spanned).getSpans(0, 5, RubySpan::class.java).single().rubyText)

        // bitmap cues are not written into a group's bundle
        val bitmapCue = Cue.Builder().setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).build()
        assertEquals(-Float.MAX_VALUE, bitmapCue.bitmapHeight) // no height set: unset, not 0
        val group = CueGroup.fromBundle(parcel(CueGroup(listOf(cue, bitmapCue), 42L).toBundle()))
        assertEquals(listOf(cue), group.cues)
        assertEquals(42L, group.presentationTimeUs)
    }
}
