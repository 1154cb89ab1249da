package app.seeker;

import androidx.media3.extractor.SeekMap;

/** A {@link SeekMap} that also maps byte positions back to stream times. */
interface Seeker extends SeekMap {

    /** Returns the time in microseconds of the sample at the given byte position. */
    long getTimeUs(long position);

    /** Returns the position just past the audio data, or -1 when it is unknown. */
    long getDataEndPosition();

    /** Returns the average bitrate of the stream, or {@code C.RATE_UNSET_INT} when it is unknown. */
    int getBitrate();
}
