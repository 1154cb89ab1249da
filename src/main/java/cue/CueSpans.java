/*
 * Carries media3 cue spans through Bundles and back. toBundleList records each span's start, end
 * and flags, a kind code and the span's own bundle. applyBundle reads those fields and sets a
 * fresh span of that kind on the rebuilt text. Both sides share the kind codes and keys, so they
 * must change together.
 */
package cue;

import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;

import androidx.media3.common.text.HorizontalTextInVerticalContextSpan;
import androidx.media3.common.text.RubySpan;
import androidx.media3.common.text.TextEmphasisSpan;
import androidx.media3.common.text.VoiceSpan;
import androidx.media3.common.util.Util;

import java.util.ArrayList;

/**
 * Stores the media3 spans that a {@link android.os.Parcel} cannot carry inside the cue text (ruby,
 * text emphasis, horizontal-in-vertical and voice spans) as bundles, and applies them again.
 */
final class CueSpans {

    /**
     * Kind codes stored under TYPE_KEY. A bundle without TYPE_KEY reads 0 from getInt, which
     * matches no case and is skipped.
     */
    private static final int RUBY = 1;
    private static final int TEXT_EMPHASIS = 2;
    private static final int HORIZONTAL_TEXT_IN_VERTICAL_CONTEXT = 3;
    private static final int VOICE = 4;

    /**
     * The indices 0 to 4 turned into short strings by Util.intToStringMaxRadix, one key per field.
     */
    private static final String START_KEY = Util.intToStringMaxRadix(0);
    private static final String END_KEY = Util.intToStringMaxRadix(1);
    private static final String FLAGS_KEY = Util.intToStringMaxRadix(2);
    private static final String TYPE_KEY = Util.intToStringMaxRadix(3);
    private static final String PARAMS_KEY = Util.intToStringMaxRadix(4);

    private CueSpans() {}

    /** Returns one bundle per custom span of {@code text}, in the order ruby, emphasis, horizontal, voice. */
    static ArrayList<Bundle> toBundleList(Spanned text) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (RubySpan span : text.getSpans(0, text.length(), RubySpan.class)) {
            bundles.add(toBundle(text, span, RUBY, span.toBundle()));
        }
        for (TextEmphasisSpan span : text.getSpans(0, text.length(), TextEmphasisSpan.class)) {
            bundles.add(toBundle(text, span, TEXT_EMPHASIS, span.toBundle()));
        }
        for (HorizontalTextInVerticalContextSpan span :
                text.getSpans(0, text.length(), HorizontalTextInVerticalContextSpan.class)) {
            // This span has no fields, so no params are stored and applyBundle creates a new one.
            bundles.add(toBundle(text, span, HORIZONTAL_TEXT_IN_VERTICAL_CONTEXT, null));
        }
        for (VoiceSpan span : text.getSpans(0, text.length(), VoiceSpan.class)) {
            bundles.add(toBundle(text, span, VOICE, span.toBundle()));
        }
        return bundles;
    }

    /** Sets the span described by {@code spanBundle} on {@code text}; an unknown kind is skipped. */
    static void applyBundle(Bundle spanBundle, Spannable text) {
        int start = spanBundle.getInt(START_KEY);
        int end = spanBundle.getInt(END_KEY);
        int flags = spanBundle.getInt(FLAGS_KEY);
        // Null for the horizontal kind, which does not use it; the other cases pass it to
        // fromBundle.
        Bundle params = spanBundle.getBundle(PARAMS_KEY);
        switch (spanBundle.getInt(TYPE_KEY)) {
            case RUBY:
                text.setSpan(RubySpan.fromBundle(params), start, end, flags);
                break;
            case TEXT_EMPHASIS:
                text.setSpan(TextEmphasisSpan.fromBundle(params), start, end, flags);
                break;
            case HORIZONTAL_TEXT_IN_VERTICAL_CONTEXT:
                text.setSpan(new HorizontalTextInVerticalContextSpan(), start, end, flags);
                break;
            case VOICE:
                text.setSpan(VoiceSpan.fromBundle(params), start, end, flags);
                break;
            default:
                break;
        }
    }

    /**
     * Example: a ruby span over characters 2 to 5 gives start 2, end 5, its flags, type 1 and the
     * ruby span's own bundle under PARAMS_KEY.
     */
    private static Bundle toBundle(Spanned text, Object span, int type, Bundle params) {
        Bundle bundle = new Bundle();
        bundle.putInt(START_KEY, text.getSpanStart(span));
        bundle.putInt(END_KEY, text.getSpanEnd(span));
        bundle.putInt(FLAGS_KEY, text.getSpanFlags(span));
        bundle.putInt(TYPE_KEY, type);
        // Left out when null, so getBundle later returns null for this key.
        if (params != null) {
            bundle.putBundle(PARAMS_KEY, params);
        }
        return bundle;
    }
}
