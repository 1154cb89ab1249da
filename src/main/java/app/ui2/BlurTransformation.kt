package app.ui2

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A Coil transformation that scales the image by [sampling] (0.5 = half size) and then blurs it
 * with a box blur of [radius] pixels, horizontally and vertically.
 */
class BlurTransformation(
    private val radius: Int,
    private val sampling: Float,
) : Transformation {

    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = max(1, (input.width * sampling).roundToInt())
        val height = max(1, (input.height * sampling).roundToInt())
        val scaled = Bitmap.createScaledBitmap(input, width, height, true)
            .copy(Bitmap.Config.ARGB_8888, true)

        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        val blurred = IntArray(pixels.size)
        // Rows into the scratch array, then columns back into the pixels.
        boxBlur(pixels, blurred, width, height, 1, width)
        boxBlur(blurred, pixels, height, width, width, 1)
        scaled.setPixels(pixels, 0, width, 0, 0, width, height)
        return scaled
    }

    /**
     * Averages every pixel with its [radius] neighbours on each side along one direction: [lines]
     * lines of [length] pixels, neighbours [step] apart, lines [lineStep] apart. Edges repeat the
     * border pixel.
     */
    private fun boxBlur(source: IntArray, target: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val window = 2 * radius + 1
        for (line in 0 until lines) {
            val start = line * lineStep
            fun at(index: Int) = source[start + index.coerceIn(0, length - 1) * step]
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            for (index in -radius..radius) {
                val pixel = at(index)
                a += pixel ushr 24
                r += pixel shr 16 and 0xFF
                g += pixel shr 8 and 0xFF
                b += pixel and 0xFF
            }
            for (index in 0 until length) {
                target[start + index * step] =
                    (a / window shl 24) or (r / window shl 16) or (g / window shl 8) or (b / window)
                val leaving = at(index - radius)
                val entering = at(index + radius + 1)
                a += (entering ushr 24) - (leaving ushr 24)
                r += (entering shr 16 and 0xFF) - (leaving shr 16 and 0xFF)
                g += (entering shr 8 and 0xFF) - (leaving shr 8 and 0xFF)
                b += (entering and 0xFF) - (leaving and 0xFF)
            }
        }
    }
}
