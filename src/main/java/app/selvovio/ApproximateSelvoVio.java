package app.selvovio;

import extractor.IndexSeekTable;
import extractor.Seekable;

import java.math.RoundingMode;

import util.MediaUtils;

/**
 * A {@link SelvoVio} backed by an index of seek points.
 */
final class ApproximateSelvoVio implements SelvoVio {

    private final IndexSeekTable table;
    private final long dataEndPosition;
    private final int bitrate;

    public ApproximateSelvoVio(long durationUs, long dataStartPosition, long dataEndPosition) {
        table = new IndexSeekTable(new long[] {dataStartPosition}, new long[] {0L}, durationUs);
        this.dataEndPosition = dataEndPosition;
        // -2147483647 marks an unknown bitrate, -9223372036854775807L an unknown duration
        int bitrate = -2147483647;
        if (durationUs != -9223372036854775807L) {
            long rawBitrate =
                    MediaUtils.scaleLargeValue(dataStartPosition - dataEndPosition, 8, durationUs, RoundingMode.HALF_UP);
            if (rawBitrate > 0 && rawBitrate <= Integer.MAX_VALUE) {
                bitrate = (int) rawBitrate;
            }
        }
        this.bitrate = bitrate;
    }

    public boolean isNearSeekPoint(long timeUs) {
        return table.isNearPoint(timeUs, 100_000L);
    }

    public void addPoint(long timeUs, long position) {
        if (isNearSeekPoint(timeUs)) {
            return;
        }
        this.table.addPoint(timeUs, position);
    }

    void trimTo(long timeUs) {
        table.trimTo(timeUs);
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
    public Seekable.SeekPoints getSeekPoints(long timeUs) {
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
