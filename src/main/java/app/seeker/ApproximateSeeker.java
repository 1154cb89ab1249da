/*
 * Starts with one seek point, time 0 at dataStartPosition, and grows as addPoint records further
 * points. The bitrate is fixed once, in the constructor, from the byte span and the duration.
 */
package app.seeker;

import androidx.media3.extractor.IndexSeekMap;
import androidx.media3.extractor.SeekMap;

import java.math.RoundingMode;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;

/**
 * A {@link Seeker} backed by an index of seek points.
 */
final class ApproximateSeeker implements Seeker {

    private final IndexSeekMap table;
    private final long dataEndPosition;
    private final int bitrate;

    public ApproximateSeeker(long durationUs, long dataStartPosition, long dataEndPosition) {
        table = new IndexSeekMap(new long[] {dataStartPosition}, new long[] {0L}, durationUs);
        this.dataEndPosition = dataEndPosition;
        int bitrate = C.RATE_UNSET_INT;
        if (durationUs != C.TIME_UNSET) {
            // Bits per second from bytes over microseconds: 1,000,000 bytes over 10,000,000 us
            // gives 1,000,000 × 8,000,000 / 10,000,000 = 800,000.
            long rawBitrate =
                    Util.scaleLargeValue(dataEndPosition - dataStartPosition, 8_000_000L, durationUs, RoundingMode.HALF_UP);
            // A zero, negative or too large result leaves the bitrate unset.
            if (rawBitrate > 0 && rawBitrate <= Integer.MAX_VALUE) {
                bitrate = (int) rawBitrate;
            }
        }
        this.bitrate = bitrate;
    }

    public boolean isNearSeekPoint(long timeUs) {
        // A time counts as near when an indexed point lies within 100,000 us, that is 100 ms.
        return table.isTimeUsInIndex(timeUs, 100_000L);
    }

    public void addPoint(long timeUs, long position) {
        // Points close to an existing one are not added, so the index stays sparse.
        if (isNearSeekPoint(timeUs)) {
            return;
        }
        this.table.addSeekPoint(timeUs, position);
    }

    void trimTo(long timeUs) {
        // Sets the duration reported by getDurationUs.
        table.setDurationUs(timeUs);
    }

    @Override
    public long getDataEndPosition() {
        return dataEndPosition;
    }

    @Override
    public boolean isSeekable() {
        return table.isSeekable();
    }

    @Override
    public long getTimeUs(long position) {
        return table.getTimeUs(position);
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        return table.getSeekPoints(timeUs);
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public long getDurationUs() {
        return table.getDurationUs();
    }
}
