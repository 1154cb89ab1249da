/*
 * Builds a bottom sheet in code from a header and item labels. setHeader and setItems only store
 * values, and onCreateDialog reads them to build one row per item, so both must be called before
 * the dialog is created. The stored click and cancel callbacks are the only way results leave the
 * sheet.
 */
package com.fendator.capacitor.plugin.filePicker.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * A sheet at the bottom of the screen with a header and a list of items. Tapping item i calls
 * onClick(i) and closes the sheet; back or a tap outside calls onCancel.
 */
class BottomDialogFragment : DialogFragment() {
    private var header: String = ""
    private var items: List<String> = emptyList()
    private var clickListener: (Int) -> Unit = {}
    private var cancelListener: () -> Unit = {}

    fun setHeader(header: String) {
        this.header = header
    }

    fun setItems(items: List<String>, onClick: (Int) -> Unit, onCancel: () -> Unit) {
        this.items = items
        this.clickListener = onClick
        this.cancelListener = onCancel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // 16dp in whole pixels, truncated; at density 1.5 it is 24 px, and the list gets half of
        // that above and below.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, padding / 2, 0, padding / 2)
            addView(TextView(context).apply {
                text = header
                setTypeface(typeface, Typeface.BOLD)
                setPadding(padding, padding, padding, padding)
            })
            // index is the position in items, so items ["Camera", "Files"] report 0 or 1 to
            // onClick.
            items.forEachIndexed { index, item ->
                addView(TextView(context).apply {
                    text = item
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        clickListener(index)
                        // dismiss does not go through onCancel, so a tapped item never also
                        // reports a cancel.
                        dismiss()
                    }
                })
            }
        }
        return Dialog(context).apply {
            setContentView(content)
            // Pins the sheet to the bottom edge at full width, with its height following the rows.
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Reached through cancel (back or an outside tap) only, not through dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener()
    }
}
