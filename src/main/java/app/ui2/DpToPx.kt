package app.ui2

import android.content.Context
import kotlin.math.roundToInt

/**
 * Converts density-independent pixels to whole screen pixels for this context's display.
 */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

/**
 * The same conversion for callers that pass the context as an argument.
 */
@JvmName("dpToPxFor")
fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)
