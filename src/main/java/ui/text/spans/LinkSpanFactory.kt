@file:OptIn(ExperimentalTextApi::class)

package ui.text.spans

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.UrlAnnotation

/** Makes the Android spans for an annotated string's links. */
internal interface LinkSpanFactory {
    /** A span opening [annotation]'s url. */
    fun urlAnnotationSpan(annotation: UrlAnnotation): URLSpan

    /** A span opening the url of a link that has no interaction listener. */
    fun urlLinkSpan(range: AnnotatedString.Range<LinkAnnotation.Url>): URLSpan

    /** A clickable span for any other link, or null when the link cannot be clicked. */
    fun linkSpan(range: AnnotatedString.Range<LinkAnnotation>): ClickableSpan?
}
