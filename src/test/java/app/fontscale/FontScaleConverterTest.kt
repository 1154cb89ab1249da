package app.fontscale

import org.junit.Assert.*
import org.junit.Test

class FontScaleConverterTest {
    private val sp = floatArrayOf(8f, 10f, 12f, 14f, 18f, 20f, 24f, 30f, 100f)

    @Test
    fun tableLookupInterpolatesAndExtrapolates() {
        // 1.5x up to 30 sp, then 100 sp -> 200 dp
        val c = FontScaleConverter(sp, FloatArray(sp.size) { if (it < 8) sp[it] * 1.5f else 200f })
        // exact, between entries, below the first (from 0), negative, last segment, above the last (last ratio), zero
        listOf(10f to 15f, 9f to 13.5f, 4f to 6f, -9f to -13.5f, 65f to 122.5f, 200f to 400f, 0f to 0f)
            .forEach { (x, y) -> assertEquals("convert($x)", y, c.convert(x), 1e-4f) }
        assertThrows(IllegalArgumentException::class.java) { FontScaleConverter(sp, floatArrayOf(12f)) }
    }
}
