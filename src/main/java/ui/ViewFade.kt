package ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Fades the view out and then removes it from the layout (GONE).
 */
fun View.fadeOut() {
    animate()
        .alpha(0.0f)
        .setDuration(300)
        .setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }
            },
        )
}
