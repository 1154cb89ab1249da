/*
 * Converts a font size through paired sample tables: an exact hit returns the matching output, a
 * value between samples goes to MathUtils.mapRange with its two neighbouring points, and a value
 * past the last sample scales by the last pair's ratio. Lookup is a binary search, so fromSpValues
 * must be sorted ascending, and equality and hashing compare array contents.
 */
package app.fontscale

import kotlin.math.abs
import kotlin.math.sign

class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : ScaleConverter {
    /**
     * Guarantees equal, nonempty arrays, so convert can index 0 and size - 1 without further
     * checks.
     */
    init {
        if (fromSpValues.size != toDpValues.size || fromSpValues.isEmpty()) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    override fun convert(value: Float): Float = convert(value, fromSpValues, toDpValues)

    override fun toString() =
        "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, toDpValues=${toDpValues.contentToString()}}"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FontScaleConverter) {
            return false
        }
        return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        return fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()
    }

    companion object {
        private fun convert(x: Float, fromSpValues: FloatArray, toDpValues: FloatArray): Float {
            // Works on the magnitude and reapplies the sign at the end, so negative inputs mirror
            // the positive curve.
            val sign = sign(x)
            val absX = abs(x)
            val index = fromSpValues.binarySearch(absX)
            var result: Float
            if (index >= 0) {
                // Assuming fromSpValues and toDpValues arrays are increasing
                result = toDpValues[index]
            } else {
                // Handle value outside the range
                // Place it at the nearest index of X axis (fromSpValues)
                val nearestXIndex = -(index + 1) - 1
                // A miss yields -(insertion point) - 1, so nearestXIndex is the sample just below
                // absX; with fromSpValues [8, 10, 20], absX 40 gives index -4 and nearestXIndex 2,
                // taking this branch.
                if (nearestXIndex >= fromSpValues.size - 1) {
                    // If the value is greater than the last element in fromSpValues,
                    // use the linear function to calculate y = k·x
                    val lastSpValue = fromSpValues[fromSpValues.size - 1]
                    val lastDpValue = toDpValues[toDpValues.size - 1]
                    return if (lastSpValue == 0f) {
                        0f
                    } else {
                        // Returns early using signed x, so the sign step below is skipped; with
                        // last pair (20, 30), x 40 gives 60.
                        x * (lastDpValue / lastSpValue)
                    }
                } else {
                    // Index -1 means absX lies below the first sample, so the segment starts at
                    // the origin; absX 5 with first sample 8 interpolates over 0 to 8.
                    val nearestXRangeMin = if (nearestXIndex == -1) {
                        0f
                    } else {
                        fromSpValues[nearestXIndex]
                    }
                    val nearestXRangeMax: Float = fromSpValues[-(index + 1)]
                    val nearestYRangeMin = if (nearestXIndex == -1) {
                        0f
                    } else {
                        toDpValues[nearestXIndex]
                    }
                    val nearestYRangeMax = toDpValues[-(index + 1)]
                    // Interpolate between the neighbouring points
                    result = MathUtils.mapRange(
                        nearestYRangeMin,
                        nearestYRangeMax,
                        nearestXRangeMin,
                        nearestXRangeMax,
                        absX
                    )
                }
            }
            // recover the sign of x
            result *= sign
            return result
        }
    }

}
