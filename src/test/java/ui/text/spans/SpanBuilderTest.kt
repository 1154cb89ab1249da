/*
 * Turns a Compose AnnotatedString into an Android Spannable with SpanBuilder.buildSpannable and
 * checks the platform spans on each two-character run.
 */
@file:OptIn(ExperimentalTextApi::class)

package ui.text.spans

import android.text.style.*
import androidx.compose.ui.text.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SpanBuilderTest {
    // Both URL methods give a plain URLSpan and any other link gives a ClickableSpan that does
    // nothing, so the span's type shows which method SpanBuilder used.
    private val links = object : LinkSpanFactory {
        override fun urlAnnotationSpan(annotation: UrlAnnotation) = URLSpan(annotation.url)
        override fun urlLinkSpan(range: AnnotatedString.Range<LinkAnnotation.Url>) = URLSpan(range.item.url)
        override fun linkSpan(range: AnnotatedString.Range<LinkAnnotation>) =
            object : ClickableSpan() { override fun onClick(widget: android.view.View) {} }
    }

    @Test
    fun italicStyleAndLinkKinds() {
        val text = buildAnnotatedString {
            withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append("it") }
            withLink(LinkAnnotation.Url("https://a", linkInteractionListener = {})) { append("ln") }
            withLink(LinkAnnotation.Url("https://b")) { append("pl") }
            withStyle(SpanStyle(color = Color.Red, fontSize = 12.sp, fontWeight = FontWeight.Bold)) { append("bd") }
        }
        // With density 1 and its default font scale of 1, 12.sp becomes the size 12 checked below.
        val s = SpanBuilder.buildSpannable(text, Density(1f),
            createFontFamilyResolver(RuntimeEnvironment.getApplication()), links)
        // The four appends fill 0 to 2, 2 to 4, 4 to 6 and 6 to 8.
        assertEquals(android.graphics.Typeface.ITALIC, s.getSpans(0, 2, StyleSpan::class.java).single().style)
        // a Url link with a listener is not a plain URLSpan
        assertFalse(s.getSpans(2, 4, ClickableSpan::class.java).single() is URLSpan)
        assertEquals("https://b", s.getSpans(4, 6, URLSpan::class.java).single().url)
        // The single bold, red, 12sp SpanStyle gives three separate spans over the same run.
        assertEquals(android.graphics.Typeface.BOLD, s.getSpans(6, 8, StyleSpan::class.java).single().style)
        assertEquals(android.graphics.Color.RED, s.getSpans(6, 8, ForegroundColorSpan::class.java).single().foregroundColor)
        assertEquals(12, s.getSpans(6, 8, AbsoluteSizeSpan::class.java).single().size)
    }
}
