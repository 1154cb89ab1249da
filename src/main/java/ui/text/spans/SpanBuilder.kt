/*
 * Converts a Compose AnnotatedString into an Android SpannableString over the same text, so every
 * index range carries over unchanged. buildSpannable adds spans in a fixed order: span styles
 * through applySpan, then TTS annotations, then URL and link annotations, whose span objects come
 * from the LinkSpanFactory. Every span is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a range
 * edge stays outside it. applySpan turns each set property of a SpanStyle into one platform span
 * and skips the unset ones.
 */
@file:OptIn(ExperimentalTextApi::class)

package ui.text.spans

import android.graphics.Typeface
import android.os.LocaleList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.extensions.toSpan
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnitType
import kotlin.math.roundToInt

internal object SpanBuilder {
    fun buildSpannable(
        annotatedString: AnnotatedString,
        density: Density,
        fontFamilyResolver: FontFamily.Resolver,
        linkBuilder: LinkSpanFactory
    ): SpannableString {
        val spannable = SpannableString(annotatedString.text)

        // Apply span styles (stuff like bold, italic, color...)
        val spanStyles = annotatedString.spanStyles
        if (spanStyles != null) {
            for (i in spanStyles.indices) {
                val spanStyle = spanStyles[i].item
                val start = spanStyles[i].start
                val end = spanStyles[i].end

                // Each style range is applied on its own, so overlapping ranges leave stacked
                // spans that Android combines when drawing.
                applySpan(
                    spannable,
                    // Copy of the style with its sixth property reset to null
                    spanStyle.copy(fontFamily = null),
                    start,
                    end,
                    density,
                    fontFamilyResolver
                )
            }
        }

        // Apply the spans converted from these annotations
        annotatedString.getTtsAnnotations(0, annotatedString.length).forEach {
            // The query runs from 0 to the full length, so it covers every TTS annotation in the
            // string.
            val startIndex = it.start
            val endIndex = it.end
            spannable.setSpan(
                it.item.toSpan(),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Apply the spans the link span factory creates for these annotations
        annotatedString.getUrlAnnotations(0, annotatedString.length).forEach {
            val startIndex = it.start
            val endIndex = it.end
            // The factory decides which span object each UrlAnnotation becomes.
            spannable.setSpan(
                linkBuilder.urlAnnotationSpan(it.item),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        annotatedString.getLinkAnnotations(0, annotatedString.length).forEach {
            // A zero-length link cannot be clicked as a span, so the link must cover at least one
            // character.
            if (it.start != it.end) {
                val link = it.item
                // Url links without an interaction listener go to urlLinkSpan as a rebuilt range
                // over the same indices; every other link goes to linkSpan unchanged.
                if (link is LinkAnnotation.Url && link.linkInteractionListener == null) {
                    spannable.setSpan(
                        linkBuilder.urlLinkSpan(it.toUrlAnnotation()),
                        it.start,
                        it.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spannable.setSpan(
                        linkBuilder.linkSpan(it),
                        it.start,
                        it.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        return spannable
    }

    /**
     * The cast holds because the only caller checks that the item is LinkAnnotation.Url first.
     */
    private fun AnnotatedString.Range<LinkAnnotation>.toUrlAnnotation(): AnnotatedString.Range<LinkAnnotation.Url> {
        val link = (this.item as LinkAnnotation.Url)
        return AnnotatedString.Range(link, this.start, this.end)
    }

    private fun applySpan(
        builder: SpannableString,
        spanStyle: SpanStyle,
        start: Int,
        end: Int,
        density: Density,
        fontFamilyResolver: FontFamily.Resolver
    ) {
        // An Unspecified color adds no span.
        if (spanStyle.color.isSpecified) {
            builder.setSpan(ForegroundColorSpan(spanStyle.color.toArgb()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Sp sizes become whole pixels through the density, so 16.sp at density 2 with font scale
        // 1 becomes 32 px, and false marks that value as pixels. Em sizes become a multiplier, so
        // 1.5.em gives RelativeSizeSpan(1.5). An unspecified size adds nothing.
        when (spanStyle.fontSize.type) {
            TextUnitType.Sp -> builder.setSpan(AbsoluteSizeSpan(with(density) { spanStyle.fontSize.toPx() }.roundToInt(), false), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            TextUnitType.Em -> builder.setSpan(RelativeSizeSpan(spanStyle.fontSize.value), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // A StyleSpan is added when the weight or the style is set; a missing one counts as normal.
        if (spanStyle.fontWeight != null || spanStyle.fontStyle != null) {
            // A fontStyle of Italic with no weight becomes ITALIC only, while W700 with Italic
            // gives BOLD or ITALIC, which is BOLD_ITALIC.
            val typefaceSource = spanStyle.fontWeight ?: FontWeight.Normal
            builder.setSpan(
                // Android draws weights from 600 up as bold
                StyleSpan((if (typefaceSource >= FontWeight.W600) Typeface.BOLD else Typeface.NORMAL) or
                    (if (spanStyle.fontStyle == FontStyle.Italic) Typeface.ITALIC else Typeface.NORMAL)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // A combined decoration holding both flags adds both an underline span and a strikethrough
        // span.
        if (spanStyle.textDecoration != null) {
            if (spanStyle.textDecoration?.contains(TextDecoration.Underline) == true) {
                builder.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (spanStyle.textDecoration?.contains(TextDecoration.LineThrough) == true) {
                builder.setSpan(
                    StrikethroughSpan(),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Of the transform, only scaleX is carried over.
        if (spanStyle.textGeometricTransform != null) {
            builder.setSpan(
                ScaleXSpan(spanStyle.textGeometricTransform!!.scaleX),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Each Compose locale maps to its platform Locale in the same order; the LocaleList
        // constructor needs API 24.
        spanStyle.localeList?.let { locales ->
            builder.setSpan(LocaleSpan(LocaleList(*locales.map { it.platformLocale }.toTypedArray())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // As with the text color, an Unspecified background adds no span.
        if (spanStyle.background.isSpecified) {
            builder.setSpan(BackgroundColorSpan(spanStyle.background.toArgb()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }
}
