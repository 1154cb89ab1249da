/*
 * create builds two parallel arrays of reference points, byte positions and times in milliseconds,
 * starting from time 0 at the first position. Lookups in both directions go through interpolate,
 * one array serving as input and the other as output. An unset duration falls back to the time of
 * the last reference point.
 */
package app.seeker;

import android.util.Pair;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import androidx.media3.extractor.metadata.id3.MlltFrame;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;

/** A {@link Seeker} that interpolates between the reference points of an {@link MlltFrame}. */
/* package */ final class MlltSeeker implements Seeker {

    private final long[] positions;
    private final long[] timesMs;
    private final long durationUs;

    private MlltSeeker(long[] positions, long[] timesMs, long durationUs) {
        this.positions = positions;
        this.timesMs = timesMs;
        // With an unset duration, the last reference time is used, converted to microseconds.
        this.durationUs = durationUs == C.TIME_UNSET ? Util.msToUs(timesMs[timesMs.length - 1]) : durationUs;
    }

    /**
     * Returns a {@link MlltSeeker} for seeking with the specified {@link MlltFrame}.
     *
     * @param firstPosition The position of the first reference point.
     * @param mlltFrame The {@link MlltFrame} for which to build a seek map.
     * @param durationUs The duration of the media in microseconds.
     * @return A {@link MlltSeeker} for seeking with the {@link MlltFrame}.
     */
    public static MlltSeeker create(
            long firstPosition, MlltFrame mlltFrame, long durationUs) {
        int length = mlltFrame.bytesDeviations.length;
        long[] positions = new long[length + 1];
        long[] timesMs = new long[length + 1];
        positions[0] = firstPosition;
        timesMs[0] = 0L;
        long nextPosition = firstPosition;
        long nextTimeMs = 0L;
        // Each step adds the shared spacing plus that point's deviation. For example, first
        // position 100, 418 bytes and 26 ms apart, byte deviations 0 and 2, ms deviations 0 and 1,
        // gives positions 100, 518, 938 and times 0, 26, 53.
        for (int i = 1; i <= length; i++) {
            nextPosition += mlltFrame.bytesBetweenReference + mlltFrame.bytesDeviations[i - 1];
            nextTimeMs += mlltFrame.millisecondsBetweenReference + mlltFrame.millisecondsDeviations[i - 1];
            positions[i] = nextPosition;
            timesMs[i] = nextTimeMs;
        }
        return new MlltSeeker(positions, timesMs, durationUs);
    }

    private static Pair interpolate(long input, long[] inputs, long[] outputs) {
        // Index of the last input not above the given one, held at 0 when the input is below the
        // first point.
        int index =
                Util.binarySearchFloor(
                        inputs, input, /* inclusive= */ true, /* stayInBounds= */ true);
        long inputAtIndex = inputs[index];
        long outputAtIndex = outputs[index];
        // At or past the last point, the last pair itself is returned, with no extrapolation.
        if (index == (inputs.length - 1)) {
            return Pair.create(inputAtIndex, outputAtIndex);
        } else {
            long nextInput = inputs[index + 1];
            long nextOutput = outputs[index + 1];
            // Equal neighbours would divide by zero, so their fraction is 0. With the example
            // above, position 728 lies halfway between 518 and 938, giving 26 + (long)(0.5 × 27) =
            // 39 ms.
            double fraction = nextInput == inputAtIndex ? 0 : ((double) input - inputAtIndex) / (nextInput - inputAtIndex);
            long interpolatedOutput = outputAtIndex + (long) (fraction * (nextOutput - outputAtIndex));
            // The first value is the requested input, not the reference point below it.
            return Pair.create(input, interpolatedOutput);
        }
    }

    @Override
    public long getDataEndPosition() {
        // The end of the audio data is not known here.
        return C.INDEX_UNSET;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getTimeUs(long position) {
        return Util.msToUs(
                (Long) interpolate(position, positions, timesMs).second);
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // The time is clamped to 0 through the duration and converted to milliseconds, then mapped
        // from times to positions.
        Pair endPoint =
                interpolate(Util.usToMs(Util.constrainValue(timeUs, 0L, durationUs)), timesMs, positions);
        long timeUsAtEndPoint = Util.msToUs((Long) endPoint.first);
        long positionAtEndPoint = (Long) endPoint.second;
        // Always a single seek point, at the interpolated position.
        return new SeekMap.SeekPoints(new SeekPoint(timeUsAtEndPoint, positionAtEndPoint));
    }

    @Override
    public int getBitrate() {
        return C.RATE_UNSET_INT;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
