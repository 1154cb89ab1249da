/*
 * Crossfades from the target's current drawable to the drawable of a Coil image result using
 * CrossfadeDrawable. The nested factory decides for each result: only successful loads not served
 * from the memory cache get the crossfade, and every other result uses Coil's no-op transition.
 * Both classes reject a duration of zero or less at construction.
 */
package app.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.Transition
import coil.transition.TransitionTarget

class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    private val durationMillis: Int,
    private val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is false only for a SuccessResult that reports isPlaceholderCached; for an
        // error result the start drawable always fades.
        val drawable = CrossfadeDrawable(
            start = target.drawable,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize)

        // An ErrorResult reaches this branch only when the class is built directly, because the
        // factory creates it only for SuccessResult.
        when (result) {
            is SuccessResult -> target.onSuccess(drawable)
            is ErrorResult -> target.onError(drawable)
        }
    }

    class CrossfadeFactory(
        private val durationMillis: Int = CrossfadeDrawable.DEFAULT_DURATION,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // Memory-cache hits appear at once without animation, as do all error results.
            return if (result is SuccessResult && result.dataSource != DataSource.MEMORY_CACHE) {
                CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
            } else {
                Transition.Factory.NONE.create(target, result)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeFactory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            // Hashes the same two fields that equals compares, so equal factories hash alike; for
            // example 100 ms with true gives 100 * 31 + 1231 = 4331.
            return durationMillis * 31 + preferExactIntrinsicSize.hashCode()
        }
    }
}
