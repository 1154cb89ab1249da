package app.fontscale

internal object MathUtils {
    /**
     * Maps [value] from the range [valueMin]..[valueMax] onto [rangeMin]..[rangeMax] linearly; a value
     * outside its range is held at the nearer end. For example (0, 12, 0, 8, 4) gives 6.
     */
    fun mapRange(rangeMin: Float, rangeMax: Float, valueMin: Float, valueMax: Float, value: Float): Float {
        val fraction = ((value - valueMin) / (valueMax - valueMin)).coerceIn(0f, 1f)
        return rangeMin + (rangeMax - rangeMin) * fraction
    }
}
