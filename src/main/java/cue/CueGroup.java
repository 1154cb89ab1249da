package cue;

import T4.u;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import z1.X_2;

public final class CueGroup {
    /**
     * Shared group with no cues at presentation time 0.
     */
    public static final CueGroup EMPTY = new CueGroup(u.s(), /* presentationTimeUs= */ 0L);

    private static final String CUES_KEY = X_2.w0(0);
    private static final String PRESENTATION_TIME_KEY = X_2.w0(1);

    /** The cues in the cue group. */
    public final u cues;

    /** The presentation time of the cue group. */
    public final long presentationTimeUs;

    public CueGroup(List cues, long presentationTimeUs) {
        this.cues = u.o(cues);
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * Keeps only the cues without a bitmap, in their original order.
     */
    private static u withoutBitmapCues(List cues) {
        u.a_2 builder = u.l();
        for (int i = 0; i < cues.size(); i++) {
            if (((Cue) cues.get(i)).bitmap == null) {
                builder.a((Cue) cues.get(i));
            }
        }
        return builder.k();
    }


    /**
     * A missing cue list yields an empty group, and a missing time reads as 0.
     */
    public static CueGroup fromBundle(Bundle bundle) {
        ArrayList cueBundles = bundle.getParcelableArrayList(CUES_KEY);
        u cues =
                cueBundles == null
                        ? u.s()
                        : z1.h_2.d(cueBundle -> Cue.fromBundle((Bundle) cueBundle), cueBundles);
        long presentationTimeUs = bundle.getLong(PRESENTATION_TIME_KEY);
        return new CueGroup(cues, presentationTimeUs);
    }


    /**
     * Bitmap cues are never written, so a round trip through fromBundle keeps only text cues. For
     * example, three cues including one bitmap come back as two.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(
                CUES_KEY, z1.h_2.h(withoutBitmapCues(cues), cue -> ((Cue) cue).toBundle()));
        bundle.putLong(PRESENTATION_TIME_KEY, presentationTimeUs);
        return bundle;
    }
}
