package app.seeker;

import androidx.media3.common.C;
import androidx.media3.extractor.ConstantBitrateSeekMap;
import androidx.media3.extractor.MpegAudioUtil;

/**
 * A {@link Seeker} implementation for constant bitrate streams.
 */
final class ConstantBitrateSeeker extends ConstantBitrateSeekMap implements Seeker {

    private final long dataStartPosition;
    private final int bitrate;
    private final int frameSize;
    private final boolean allowSeeksIfLengthUnknown;
    private final long dataEndPosition;

    public ConstantBitrateSeeker(
            long inputLength, long dataStartPosition, MpegAudioUtil.Header header, boolean allowSeeksIfLengthUnknown) {
        this(inputLength, dataStartPosition, header.bitrate, header.frameSize, allowSeeksIfLengthUnknown);
    }

    public ConstantBitrateSeeker(
            long inputLength,
            long dataStartPosition,
            int bitrate,
            int frameSize,
            boolean allowSeeksIfLengthUnknown) {
        super(inputLength, dataStartPosition, bitrate, frameSize, allowSeeksIfLengthUnknown);
        this.dataStartPosition = dataStartPosition;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        this.allowSeeksIfLengthUnknown = allowSeeksIfLengthUnknown;
        dataEndPosition = inputLength == C.LENGTH_UNSET ? C.INDEX_UNSET : inputLength;
    }

    @Override
    public long getDataEndPosition() {
        return dataEndPosition;
    }

    /**
     * Returns a copy of this seek map for the specified input length.
     *
     * @param inputLength The length of the input.
     * @return A copy of this seek map with the specified input length.
     */
    public ConstantBitrateSeeker withInputLength(long inputLength) {
        return new ConstantBitrateSeeker(
                inputLength, dataStartPosition, bitrate, frameSize, allowSeeksIfLengthUnknown);
    }

    @Override
    public long getTimeUs(long position) {
        return getTimeUsAtPosition(position);
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }
}
