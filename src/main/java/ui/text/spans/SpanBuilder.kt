package ui.text.spans

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.LinkAnnotation
import l0.m_2
import l0.s_2
import l0.t_2
import m0.g_2
import m0.o_2
import s0.h_2
import t0.d_2
import r0.b_2
import r0.c_2

/**
 * Turns the annotated string into a SpannableString by applying its span styles first, then its
 * three annotation lists, in that order.
 */
internal object SpanBuilder {
    fun buildSpannable(
        annotatedString: l0.a_2,
        density: d_2,
        fontFamilyResolver: g_2.a_2,
        linkBuilder: LinkSpanFactory
    ): SpannableString {
        // Every start and end index below refers to positions in this text.
        val spannable = SpannableString(annotatedString.f())

        // Apply span styles (stuff like bold, italic, color...)
        val spanStyles = annotatedString.e()
        // A null style list only skips style spans; the annotation lists below are still applied.
        if (spanStyles != null) {
            for (i in spanStyles.indices) {
                val spanStyle = (spanStyles[i] as l0.a_2.b_2).a() as m_2
                val start = (spanStyles[i] as l0.a_2.b_2).b()
                val end = (spanStyles[i] as l0.a_2.b_2).c()

                applySpan(
                    spannable,
                    // Copy of the style with its sixth property reset to null
                    m_2.b(
                        spanStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, null, 65503, null
                    ),
                    start,
                    end,
                    density,
                    fontFamilyResolver
                )
            }
        }

        // Apply the spans converted from these annotations
        annotatedString.g(0, annotatedString.length).forEach {
            val startIndex = it.b()
            val endIndex = it.c()
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later exactly at either edge outside
            // the span.
            spannable.setSpan(
                c_2.a(it.a() as s_2),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Apply the spans the link span factory creates for these annotations
        annotatedString.h(0, annotatedString.length).forEach {
            val startIndex = it.b()
            val endIndex = it.c()
            spannable.setSpan(
                linkBuilder.urlAnnotationSpan(it.a() as t_2),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        annotatedString.d(0, annotatedString.length).forEach {
            // Links with equal start and end get no span.
            if (it.f() != it.d()) {
                val linkInteractionListener = (it.e() as LinkAnnotation)
                // Url links go to urlLinkSpan as a rebuilt range over the same indices; every
                // other LinkAnnotation kind goes to linkSpan unchanged.
                if (linkInteractionListener is LinkAnnotation.Url) {
                    linkInteractionListener.a()
                    spannable.setSpan(
                        linkBuilder.urlLinkSpan(it.toUrlAnnotation()),
                        it.f(),
                        it.d(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spannable.setSpan(
                        linkBuilder.linkSpan(it),
                        it.f(),
                        it.d(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        return spannable
    }

    /**
     * Casts to LinkAnnotation.Url, so calling this on a range holding any other link kind throws
     * ClassCastException.
     */
    private fun l0.a_2.b_2.toUrlAnnotation(): l0.a_2.b_2 {
        val link = (this.e() as LinkAnnotation.Url)
        return l0.a_2.b_2(link, this.f(), this.d())
    }

    private fun applySpan(
        builder: SpannableString,
        spanStyle: m_2,
        start: Int,
        end: Int,
        density: d_2,
        fontFamilyResolver: g_2.a_2
    ) {
        b_2.b(builder, spanStyle.g(), start, end)
        b_2.c(builder, spanStyle.j(), density, start, end)

        // A StyleSpan is added only when m() returns non-null.
        if (spanStyle.m() == null) {
            spanStyle.k()
        } else {
            val typefaceSource = spanStyle.m() ?: o_2.p.a()
            spanStyle.k()
            builder.setSpan(
                StyleSpan(m0.d_2.c(typefaceSource, m0.m_2.a.b())),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        spanStyle.h()
        if (spanStyle.q() != null) {
            // Both checks run, so a value containing both gets an underline and a strikethrough
            // over the same range.
            if (spanStyle.q()?.c(h_2.b.b()) == true) {
                builder.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (spanStyle.q()?.c(h_2.b.a()) == true) {
                builder.setSpan(
                    StrikethroughSpan(),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // ScaleXSpan stretches glyphs horizontally: 1f leaves the width unchanged and 2f doubles
        // it.
        if (spanStyle.r() != null) {
            builder.setSpan(
                ScaleXSpan(spanStyle.r()!!.a()),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        b_2.d(builder, spanStyle.o(), start, end)
        b_2.a(builder, spanStyle.d(), start, end)

    }
}
