/*
 * Holds a list of cues with one presentation time and converts the group to and from a Bundle. The
 * constructor copies the incoming list into a Guava ImmutableList. toBundle keeps only cues
 * without a bitmap and bundles each one through Cue.toBundle, so a group read back by fromBundle
 * lacks every image cue of the original.
 */
package cue;

import com.google.common.collect.ImmutableList;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.common.util.BundleCollectionUtil;
import androidx.media3.common.util.Util;

public final class CueGroup {
    /**
     * Shared group with no cues and presentation time 0.
     */
    public static final CueGroup EMPTY = new CueGroup(ImmutableList.of(), /* presentationTimeUs= */ 0L);

    private static final String CUES_KEY = Util.intToStringMaxRadix(0);
    private static final String PRESENTATION_TIME_KEY = Util.intToStringMaxRadix(1);

    /** The cues in the cue group. */
    public final ImmutableList cues;

    /** The presentation time of the cue group. */
    public final long presentationTimeUs;

    public CueGroup(List cues, long presentationTimeUs) {
        // copyOf takes a snapshot, so later changes to the caller's list do not reach the group;
        // Guava's ImmutableList rejects null elements.
        this.cues = ImmutableList.copyOf(cues);
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * Keeps text cues in their original order; for example, [text A, image, text B] becomes [text
     * A, text B].
     */
    private static ImmutableList withoutBitmapCues(List cues) {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < cues.size(); i++) {
            if (((Cue) cues.get(i)).bitmap == null) {
                builder.add(cues.get(i));
            }
        }
        return builder.build();
    }


    public static CueGroup fromBundle(Bundle bundle) {
        // A missing cue list yields an empty group rather than an error, and a missing time reads
        // as 0 through getLong's default.
        ArrayList cueBundles = bundle.getParcelableArrayList(CUES_KEY);
        ImmutableList cues =
                cueBundles == null
                        ? ImmutableList.of()
                        : BundleCollectionUtil.fromBundleList(cueBundle -> Cue.fromBundle((Bundle) cueBundle), cueBundles);
        long presentationTimeUs = bundle.getLong(PRESENTATION_TIME_KEY);
        return new CueGroup(cues, presentationTimeUs);
    }


    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Image cues are dropped before Cue.toBundle runs, so this bundle never carries Parcelable
        // bitmaps.
        bundle.putParcelableArrayList(
                CUES_KEY, BundleCollectionUtil.toBundleArrayList(withoutBitmapCues(cues), cue -> ((Cue) cue).toBundle()));
        bundle.putLong(PRESENTATION_TIME_KEY, presentationTimeUs);
        return bundle;
    }
}
