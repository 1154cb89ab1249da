/*
 * Resolves a square size from the display metrics of the given context, and compares providers by
 * their context.
 */
package app.layout

import android.content.Context
import kotlin.math.max

class ScreenSizeProvider(
  private val context: Context,
) : SizeResolver {

  override suspend fun resolve(): Size {
    val metrics = context.resources.displayMetrics
    // Square size based on the longer screen edge
    val dimension = pixelDimension(max(metrics.widthPixels, metrics.heightPixels))
    return Size(
      width = dimension,
      height = dimension,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is ScreenSizeProvider && context == other.context
  }

  override fun hashCode() = context.hashCode()
}
