package app.selvovio;

import androidx.media3.extractor.SeekMap;

/** A {@link SeekMap} that also maps byte positions back to stream times. */
interface SelvoVio extends SeekMap {

    /** Returns the time in microseconds of the sample at the given byte position. */
    long getTimeUs(long position);

    /** Returns the position just past the audio data, or -1 when it is unknown. */
    long getDataEndPosition();

    /** Returns the average bitrate of the stream, or -2147483647 when it is unknown. */
    int getBitrate();
}
