/*
 * Holds a width and height pair, with a shared instance where both sides are unknown.
 */
package app.layout

data class Size(
  val width: Dimension,
  val height: Dimension,
) {

  companion object {

    @JvmField
    val UNDEFINED = Size(
      width = Dimension.Undefined,
      height = Dimension.Undefined,
    )
  }
}
