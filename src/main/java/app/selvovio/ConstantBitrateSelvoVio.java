package app.selvovio;

import androidx.media3.extractor.ConstantBitrateSeekMap;
import androidx.media3.extractor.MpegAudioUtil;

/**
 * A {@link SelvoVio} implementation for constant bitrate streams.
 */
final class ConstantBitrateSelvoVio extends ConstantBitrateSeekMap implements SelvoVio {

    private final long dataStartPosition;
    private final int bitrate;
    private final int frameSize;
    private final boolean constantBitrate;
    private final long dataEndPosition;

    public ConstantBitrateSelvoVio(
            long inputLength, long dataStartPosition, MpegAudioUtil.Header header, boolean constantBitrate) {
        this(inputLength, dataStartPosition, header.bitrate, header.frameSize, constantBitrate);
    }

    public ConstantBitrateSelvoVio(
            long inputLength,
            long dataStartPosition,
            int bitrate,
            int frameSize,
            boolean constantBitrate) {
        super(inputLength, dataStartPosition, bitrate, frameSize, constantBitrate);
        this.dataStartPosition = dataStartPosition;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        this.constantBitrate = constantBitrate;
        dataEndPosition = inputLength == -1L ? -1L : inputLength;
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
    public ConstantBitrateSelvoVio withInputLength(long inputLength) {
        return new ConstantBitrateSelvoVio(
                inputLength, dataStartPosition, bitrate, frameSize, constantBitrate);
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
