package app.fontscale

/** Converts a font size in sp to the dp it is drawn at. */
interface ScaleConverter {
    fun convert(value: Float): Float
}
