/*
 * Represents an immutable cue that carries either text, optionally with spans, or a bitmap,
 * together with alignment, line, position, size, shear and window color values. Instances come
 * only from Builder.build(), whose private Cue constructor enforces the text-or-bitmap rule and
 * freezes the text. toBundle and toBundleWithBitmapBytes share toBundleWithoutBitmap for every
 * non-bitmap field and differ only in storing the bitmap as a Parcelable or as PNG bytes.
 * fromBundle accepts either form and rebuilds through a fresh Builder, so absent keys fall back to
 * the builder defaults. equals compares bitmap pixels, while hashCode uses only bitmap dimensions.
 */
package cue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

/**
 * A cue holding either text or a bitmap together with its layout attributes, which can be stored
 * in and restored from a {@link Bundle}.
 */
public final class Cue {
    /**
     * The empty cue.
     */
    public static final Cue EMPTY = new Builder().setText("").build();

    /**
     * Bundle keys are small integers rendered by Util.intToStringMaxRadix to keep them short. Each
     * number must stay unique across these constants and unchanged, since fromBundle finds a field
     * only under the exact key the bundling methods used. The numbers are not in field order:
     * spans and bitmap bytes use 17 and 18, while the others run from 0 to 16.
     */
    private static final String TEXT_KEY = Util.intToStringMaxRadix(0);
    private static final String SPANS_KEY = Util.intToStringMaxRadix(17);
    private static final String TEXT_ALIGNMENT_KEY = Util.intToStringMaxRadix(1);
    private static final String MULTI_ROW_ALIGNMENT_KEY = Util.intToStringMaxRadix(2);
    private static final String BITMAP_KEY = Util.intToStringMaxRadix(3);
    private static final String BITMAP_BYTES_KEY = Util.intToStringMaxRadix(18);
    private static final String LINE_KEY = Util.intToStringMaxRadix(4);
    private static final String LINE_TYPE_KEY = Util.intToStringMaxRadix(5);
    private static final String TEXT_SIZE_TYPE_KEY = Util.intToStringMaxRadix(6);
    private static final String TEXT_SIZE_KEY = Util.intToStringMaxRadix(7);
    private static final String POSITION_ANCHOR_KEY = Util.intToStringMaxRadix(8);
    private static final String POSITION_TYPE_KEY = Util.intToStringMaxRadix(9);
    private static final String POSITION_KEY = Util.intToStringMaxRadix(10);
    private static final String SHEAR_KEY = Util.intToStringMaxRadix(11);
    private static final String SIZE_KEY = Util.intToStringMaxRadix(12);
    private static final String WINDOW_COLOR_KEY = Util.intToStringMaxRadix(13);
    private static final String WINDOW_COLOR_SET_KEY = Util.intToStringMaxRadix(14);
    private static final String VERTICAL_TYPE_KEY = Util.intToStringMaxRadix(15);
    private static final String BITMAP_HEIGHT_KEY = Util.intToStringMaxRadix(16);

    /**
     * Returns a {@link Cue} instance represented by a bundle that was created by {@link
     * #toBundle()} or {@link #toBundleWithBitmapBytes()}.
     *
     * @param bundle A bundle created by {@link #toBundle()}
     * @return The new instance.
     */
    public static Cue fromBundle(Bundle bundle) {
        // Starting from a fresh Builder means every key absent from the bundle leaves its field at
        // the builder default, such as Integer.MIN_VALUE for the int type fields.
        Cue.Builder builder = new Cue.Builder();
        CharSequence text = bundle.getCharSequence(TEXT_KEY);
        if (text != null) {
            builder.setText(text);
            // Spans are read only inside the text branch, so a bundle with spans but no text
            // yields no text at all.
            ArrayList spans = bundle.getParcelableArrayList(SPANS_KEY);
            if (spans != null) {
                // valueOf gives a Spannable form of the text so that CueSpans.applyBundle can
                // attach each span; setting it again replaces the unstyled text set just above.
                SpannableString spannableText = SpannableString.valueOf(text);
                for (Object spanBundle : spans) {
                    CueSpans.applyBundle((Bundle) spanBundle, spannableText);
                }
                builder.setText(spannableText);
            }
        }
        // getSerializable returns null both for a missing key and for the null stored when no
        // alignment was set; either way the builder keeps its null default.
        Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(TEXT_ALIGNMENT_KEY);
        if (textAlignment != null) {
            builder.setTextAlignment(textAlignment);
        }
        Layout.Alignment multiRowAlignment =
                (Layout.Alignment) bundle.getSerializable(MULTI_ROW_ALIGNMENT_KEY);
        if (multiRowAlignment != null) {
            builder.setMultiRowAlignment(multiRowAlignment);
        }
        // The Parcelable form written by toBundle wins; only when it is absent are the PNG bytes
        // from toBundleWithBitmapBytes decoded into a new Bitmap.
        Bitmap bitmap = bundle.getParcelable(BITMAP_KEY);
        if (bitmap != null) {
            builder.setBitmap(bitmap);
        } else {
            byte[] bitmapBytes = bundle.getByteArray(BITMAP_BYTES_KEY);
            if (bitmapBytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                builder.setBitmap(bitmap);
            }
        }
        // Line and lineType are restored only as a pair through setLine, so a bundle holding just
        // one of the two keys leaves both at their defaults.
        if (bundle.containsKey(LINE_KEY) && bundle.containsKey(LINE_TYPE_KEY)) {
            builder.setLine(bundle.getFloat(LINE_KEY), bundle.getInt(LINE_TYPE_KEY));
        }
        if (bundle.containsKey(TEXT_SIZE_TYPE_KEY)) {
            builder.setTextSizeType(bundle.getInt(TEXT_SIZE_TYPE_KEY));
        }
        if (bundle.containsKey(TEXT_SIZE_KEY)) {
            builder.setTextSize(bundle.getFloat(TEXT_SIZE_KEY));
        }
        if (bundle.containsKey(POSITION_ANCHOR_KEY)) {
            builder.setPositionAnchor(bundle.getInt(POSITION_ANCHOR_KEY));
        }
        // Same pairing as for line: position and positionType need both keys.
        if (bundle.containsKey(POSITION_KEY) && bundle.containsKey(POSITION_TYPE_KEY)) {
            builder.setPosition(bundle.getFloat(POSITION_KEY), bundle.getInt(POSITION_TYPE_KEY));
        }
        if (bundle.containsKey(SHEAR_KEY)) {
            builder.setShear(bundle.getFloat(SHEAR_KEY));
        }
        if (bundle.containsKey(SIZE_KEY)) {
            builder.setSize(bundle.getFloat(SIZE_KEY));
        }
        if (bundle.containsKey(WINDOW_COLOR_KEY)) {
            builder.setWindowColor(bundle.getInt(WINDOW_COLOR_KEY));
        }
        // This runs after setWindowColor because that setter always marks the color as set. When
        // the stored flag is false or missing, the mark is cleared again while the restored color
        // value stays. Example: a cue never given a window color bundles BLACK with false, and
        // comes back as BLACK with windowColorSet false, equal to the original.
        if (!bundle.getBoolean(WINDOW_COLOR_SET_KEY, false)) {
            builder.clearWindowColor();
        }
        if (bundle.containsKey(VERTICAL_TYPE_KEY)) {
            builder.setVerticalType(bundle.getInt(VERTICAL_TYPE_KEY));
        }
        if (bundle.containsKey(BITMAP_HEIGHT_KEY)) {
            builder.setBitmapHeight(bundle.getFloat(BITMAP_HEIGHT_KEY));
        }
        // build() rejects a bundle that decodes to neither text nor a bitmap, and also one holding
        // both.
        return builder.build();
    }

    /**
     * The cue text, or {@code null} if this is an image cue.
     */
    public final CharSequence text;

    /**
     * Null when never set; equals compares it by identity as an enum constant.
     */
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    /**
     * The cue image, or {@code null} if this is a text cue.
     */
    public final Bitmap bitmap;
    /**
     * Set only together with lineType through setLine; -Float.MAX_VALUE when never set.
     */
    public final float line;
    public final int lineType;
    /**
     * Integer.MIN_VALUE when never set, as for every int field here except windowColor.
     */
    public final int textSizeType;
    public final float textSize;
    public final int positionAnchor;
    /**
     * -Float.MAX_VALUE when never set, as for every float field in this class.
     */
    public final float shear;
    public final float size;
    /**
     * Defaults to Color.BLACK and keeps its value even when windowColorSet is false; equals and
     * the bundle compare and store it either way.
     */
    public final int windowColor;
    /**
     * Whether {@link #windowColor} is set.
     */
    public final boolean windowColorSet;
    /**
     * Paired with position through setPosition, just as lineType is paired with line.
     */
    public final int positionType;
    public final float position;
    public final int verticalType;
    public final float bitmapHeight;

    /**
     * Private, so Builder.build() is the only way to create a cue, and the checks below run on
     * every instance.
     */
    private Cue(
            CharSequence text,
            Layout.Alignment textAlignment,
            Layout.Alignment multiRowAlignment,
            Bitmap bitmap,
            float line,
            int lineType,
            int textSizeType,
            float textSize,
            int positionAnchor,
            int positionType,
            float position,
            float shear,
            float size,
            boolean windowColorSet,
            int windowColor,
            int verticalType,
            float bitmapHeight) {
        // A cue has either text or a bitmap, never both.
        if (text == null) {
            // Assertions throw here, so build() fails on a builder holding neither text nor a
            // bitmap, or holding both.
            Assertions.checkNotNull(bitmap);
        } else {
            Assertions.checkArgument(bitmap == null);
        }
        // Text is stored as an immutable type. Spanned input becomes a SpannedString that keeps
        // its spans, and other input becomes a String, so later edits to a mutable CharSequence
        // passed to the builder do not change this cue.
        if (text instanceof Spanned) {
            this.text = SpannedString.valueOf(text);
        } else if (text != null) {
            this.text = text.toString();
        } else {
            this.text = null;
        }
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.positionAnchor = positionAnchor;
        this.shear = shear;
        this.size = size;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.positionType = positionType;
        this.position = position;
        this.verticalType = verticalType;
        this.bitmapHeight = bitmapHeight;
    }

    /**
     * Writes every non-bitmap field unconditionally, sentinel defaults included. As a result, the
     * containsKey checks in fromBundle all pass for bundles made here, and a round trip restores
     * each value exactly.
     */
    private Bundle toBundleWithoutBitmap() {
        Bundle bundle = new Bundle();
        if (text != null) {
            bundle.putCharSequence(TEXT_KEY, text);
            // Spans go in their own list of bundles made by CueSpans; the key is left out when
            // that list is empty, and fromBundle then keeps the text as read.
            if (text instanceof Spanned) {
                ArrayList spanBundles = CueSpans.toBundleList((Spanned) text);
                if (!spanBundles.isEmpty()) {
                    bundle.putParcelableArrayList(SPANS_KEY, spanBundles);
                }
            }
        }
        // A null alignment is stored as a null value under its key, which fromBundle reads back as
        // unset.
        bundle.putSerializable(TEXT_ALIGNMENT_KEY, textAlignment);
        bundle.putSerializable(MULTI_ROW_ALIGNMENT_KEY, multiRowAlignment);

        bundle.putFloat(LINE_KEY, line);
        bundle.putInt(LINE_TYPE_KEY, lineType);
        bundle.putInt(TEXT_SIZE_TYPE_KEY, textSizeType);
        bundle.putFloat(TEXT_SIZE_KEY, textSize);
        bundle.putInt(POSITION_ANCHOR_KEY, positionAnchor);
        bundle.putInt(POSITION_TYPE_KEY, positionType);
        bundle.putFloat(POSITION_KEY, position);
        bundle.putFloat(SHEAR_KEY, shear);
        bundle.putFloat(SIZE_KEY, size);
        bundle.putBoolean(WINDOW_COLOR_SET_KEY, windowColorSet);
        bundle.putInt(WINDOW_COLOR_KEY, windowColor);
        bundle.putInt(VERTICAL_TYPE_KEY, verticalType);
        bundle.putFloat(BITMAP_HEIGHT_KEY, bitmapHeight);
        return bundle;
    }

    /**
     * Get a new {@link Cue.Builder} that will build a {@link Cue} instance equal to this one.
     */
    public Builder buildUpon() {
        return new Builder(this);
    }

    /**
     * Returns this cue in bundled form, with the bitmap, if any, stored as a parcelable.
     *
     * @return a Bundle which can be read by {@link #fromBundle}.
     */
    public Bundle toBundle() {
        // fromBundle checks this Parcelable key before the PNG byte key, so a bundle from this
        // method restores the bitmap without decoding.
        Bundle bundle = toBundleWithoutBitmap();
        if (bitmap != null) {
            bundle.putParcelable(BITMAP_KEY, bitmap);
        }
        return bundle;
    }

    /**
     * Returns this cue in bundled form, with the bitmap, if any, stored as PNG bytes.
     *
     * @return a Bundle which can be read by {@link #fromBundle}.
     */
    public Bundle toBundleWithBitmapBytes() {
        Bundle bundle = toBundleWithoutBitmap();
        if (bitmap != null) {
            // PNG is lossless, which is why the quality argument has no effect on the stored
            // bytes.
            ByteArrayOutputStream bitmapBytes = new ByteArrayOutputStream();
            boolean compressSuccess =
                    bitmap.compress(Bitmap.CompressFormat.PNG, /* irrelevant quality */ 0, bitmapBytes);
            // A failed compression throws here instead of storing partial bytes.
            Assertions.checkState(compressSuccess);
            bundle.putByteArray(BITMAP_BYTES_KEY, bitmapBytes.toByteArray());
        }
        return bundle;
    }

    /**
     * Compares text by characters through TextUtils.equals, so spans do not affect equality.
     * Alignments are compared by identity as enum constants, and bitmaps by pixel content through
     * sameAs rather than by reference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Cue other = (Cue) obj;
        if (!TextUtils.equals(text, other.text)
                || textAlignment != other.textAlignment
                || multiRowAlignment != other.multiRowAlignment) {
            return false;
        }
        if (bitmap == null) {
            if (other.bitmap != null) {
                return false;
            }
        } else if (other.bitmap == null || !bitmap.sameAs(other.bitmap)) {
            return false;
        }
        // Unset fields hold the same sentinel values, so two cues that both leave a field unset
        // still match on it.
        return line == other.line
                && lineType == other.lineType
                && textSizeType == other.textSizeType
                && textSize == other.textSize
                && positionAnchor == other.positionAnchor
                && shear == other.shear
                && size == other.size
                && windowColorSet == other.windowColorSet
                && windowColor == other.windowColor
                && positionType == other.positionType
                && position == other.position
                && verticalType == other.verticalType
                && bitmapHeight == other.bitmapHeight;
    }

    /**
     * The bitmap contributes only width * 31 + height. This stays consistent with equals because
     * bitmaps that are equal under sameAs share dimensions. For example, a 640 by 360 bitmap
     * contributes 640 * 31 + 360 = 20200.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                text,
                textAlignment,
                multiRowAlignment,
                bitmap == null ? 0 : bitmap.getWidth() * 31 + bitmap.getHeight(),
                line,
                lineType,
                textSizeType,
                textSize,
                positionAnchor,
                shear,
                size,
                windowColorSet,
                windowColor,
                positionType,
                position,
                verticalType,
                bitmapHeight);
    }

    /**
     * A builder for {@link Cue} objects.
     */
    public static final class Builder {
        /**
         * Mirrors the Cue fields; build() passes them on as they are, except that the Cue
         * constructor freezes the text.
         */
        private CharSequence text;
        private Layout.Alignment textAlignment;
        private Layout.Alignment multiRowAlignment;
        private Bitmap bitmap;
        private float line;
        private int lineType;
        private int textSizeType;
        private float textSize;
        private int positionAnchor;
        private float shear;
        private float size;
        private int windowColor;
        private boolean windowColorSet;
        private int positionType;
        private float position;
        private int verticalType;
        private float bitmapHeight;

        /**
         * Starts with neither text nor a bitmap, so build() throws until exactly one of them is
         * set.
         */
        public Builder() {
            text = null;
            bitmap = null;
            textAlignment = null;
            multiRowAlignment = null;
            // -Float.MAX_VALUE and Integer.MIN_VALUE are the values a cue keeps for any field whose
            // setter is never called.
            line = -Float.MAX_VALUE;
            lineType = Integer.MIN_VALUE;
            textSizeType = Integer.MIN_VALUE;
            textSize = -Float.MAX_VALUE;
            positionAnchor = Integer.MIN_VALUE;
            positionType = Integer.MIN_VALUE;
            position = -Float.MAX_VALUE;
            shear = -Float.MAX_VALUE;
            size = -Float.MAX_VALUE;
            windowColorSet = false;
            // Black is the default window color, and it remains stored even while windowColorSet
            // is false.
            windowColor = Color.BLACK;
            verticalType = Integer.MIN_VALUE;
            bitmapHeight = -Float.MAX_VALUE;
        }

        /**
         * Used by buildUpon; the new builder shares the cue's bitmap object and its already
         * immutable text.
         */
        private Builder(Cue cue) {
            text = cue.text;
            bitmap = cue.bitmap;
            textAlignment = cue.textAlignment;
            multiRowAlignment = cue.multiRowAlignment;
            line = cue.line;
            lineType = cue.lineType;
            textSizeType = cue.textSizeType;
            textSize = cue.textSize;
            positionAnchor = cue.positionAnchor;
            positionType = cue.positionType;
            position = cue.position;
            shear = cue.shear;
            size = cue.size;
            windowColorSet = cue.windowColorSet;
            windowColor = cue.windowColor;
            verticalType = cue.verticalType;
            bitmapHeight = cue.bitmapHeight;
        }

        /**
         * Sets the cue text.
         *
         * @param text The cue text, which may be decorated with styled spans.
         * @return This builder, for convenience.
         */
        public Builder setText(CharSequence text) {
            // Does not clear a bitmap set earlier; build() rejects a builder holding both.
            this.text = text;
            return this;
        }

        /**
         * Returns the cue text.
         *
         * @return The cue text.
         */
        public CharSequence getText() {
            return text;
        }

        public Builder setTextAlignment(Layout.Alignment textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        public Builder setMultiRowAlignment(Layout.Alignment multiRowAlignment) {
            this.multiRowAlignment = multiRowAlignment;
            return this;
        }

        /**
         * Sets the cue image.
         *
         * @param bitmap The cue image.
         * @return This builder, for convenience.
         */
        public Builder setBitmap(Bitmap bitmap) {
            // Does not clear the text, so turning a text cue from buildUpon into an image cue also
            // needs setText(null).
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Sets both values at once, matching fromBundle, which restores them only as a pair.
         */
        public Builder setLine(float line, int lineType) {
            this.line = line;
            this.lineType = lineType;
            return this;
        }

        public Builder setTextSizeType(int textSizeType) {
            this.textSizeType = textSizeType;
            return this;
        }

        /**
         * Returns Integer.MIN_VALUE until setTextSizeType is called.
         */
        public int getTextSizeType() {
            return textSizeType;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setPositionAnchor(int positionAnchor) {
            this.positionAnchor = positionAnchor;
            return this;
        }

        /**
         * Returns Integer.MIN_VALUE until setPositionAnchor is called.
         */
        public int getPositionAnchor() {
            return positionAnchor;
        }

        public Builder setBitmapHeight(float bitmapHeight) {
            this.bitmapHeight = bitmapHeight;
            return this;
        }

        public Builder setShear(float shearDegrees) {
            this.shear = shearDegrees;
            return this;
        }

        /**
         * Sets position and positionType together, as setLine does for line.
         */
        public Builder setPosition(float position, int positionType) {
            this.position = position;
            this.positionType = positionType;
            return this;
        }

        public Builder setVerticalType(int verticalType) {
            this.verticalType = verticalType;
            return this;
        }

        /**
         * Sets the window color and marks it as set.
         *
         * @param windowColor The window color to apply to cue text area.
         * @return This builder, for convenience.
         */
        public Builder setWindowColor(int windowColor) {
            this.windowColor = windowColor;
            this.windowColorSet = true;
            return this;
        }

        /**
         * Marks the {@linkplain #setWindowColor(int) window color} as not set.
         *
         * @return This builder, for convenience.
         */
        public Builder clearWindowColor() {
            // Leaves windowColor untouched, so the old color is still compared in equals and
            // written by the bundling methods alongside a false flag.
            this.windowColorSet = false;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        /**
         * Build the cue.
         */
        public Cue build() {
            // Each call builds a new cue from the current fields, so the builder can be reused;
            // the Cue constructor throws when text and bitmap are both null or both set.
            return new Cue(
                    text,
                    textAlignment,
                    multiRowAlignment,
                    bitmap,
                    line,
                    lineType,
                    textSizeType,
                    textSize,
                    positionAnchor,
                    positionType,
                    position,
                    shear,
                    size,
                    windowColorSet,
                    windowColor,
                    verticalType,
                    bitmapHeight);
        }
    }
}
