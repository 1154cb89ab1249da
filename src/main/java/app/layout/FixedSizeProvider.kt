/*
 * Resolves to the same size it was built with every time; two providers compare equal when their
 * sizes do.
 */
package app.layout

class FixedSizeProvider(
  private val size: Size,
) : SizeResolver {

  override suspend fun resolve(): Size {
    return size
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is FixedSizeProvider && size == other.size
  }

  override fun hashCode() = size.hashCode()
}
