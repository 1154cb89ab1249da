/*
 * Models one side of a size as either unknown or a positive pixel count, with value equality for
 * the pixel case.
 */
package app.layout

sealed class Dimension {

  object Undefined : Dimension() {

    override fun toString() = "Dimension.Undefined"
  }

  class Px(
    @JvmField val pixels: Int,
  ) : Dimension() {

    init {
      // Zero or negative counts throw.
      require(pixels > 0) { "px must be > 0." }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      return other is Px && pixels == other.pixels
    }

    override fun hashCode() = pixels

    override fun toString() = pixels.toString()
  }
}
