/*
 * Covers an activity's screen with a translucent layer and spinner while work runs. One layer view
 * is built once and reused: show attaches it to the activity's content view and hide detaches it.
 * Both are posted through runOnUiThread, so they may be called from any thread.
 */
package app.ui2

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A dimmed layer with a spinner over the activity's content; it takes all touches while shown.
 */
class ProgressOverlay(private val activity: Activity) : OverlayController {

    /**
     * Lazy, so the views are first built inside a UI-thread block. Clickable and focusable let the
     * layer take touches meant for the views beneath it.
     */
    private val layer: FrameLayout by lazy {
        FrameLayout(activity).apply {
            setBackgroundColor(Color.argb(102, 0, 0, 0))
            isClickable = true
            isFocusable = true
            addView(
                ProgressBar(activity).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER,
                ),
            )
        }
    }

    override fun show() {
        activity.runOnUiThread {
            // Makes a repeated show a no-op.
            if (layer.parent == null) {
                activity.findViewById<ViewGroup>(android.R.id.content)?.addView(
                    layer,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                )
            }
        }
    }

    override fun hide() {
        activity.runOnUiThread {
            (layer.parent as? ViewGroup)?.removeView(layer)
        }
    }
}
