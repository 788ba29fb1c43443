// Stand-in for the NetEase IM UIKit (not served): the chat screen's text input.
package com.netease.nim.uikit.business.session.module.input

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/** A text field and a send button; the button hands non-blank text to [onSend] and clears the field. */
class InputPanel(context: Context, private val onSend: (String) -> Unit) : LinearLayout(context) {
    val editText = EditText(context)

    init {
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(Button(context).apply {
            text = "发送"
            setOnClickListener {
                val text = editText.text.toString()
                if (text.isNotBlank()) {
                    editText.text = null
                    onSend(text)
                }
            }
        })
    }

    companion object {
        /** Focuses the text field and shows the keyboard. */
        @JvmStatic
        fun OooO0o0(panel: InputPanel) {
            panel.editText.requestFocus()
            val imm = panel.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(panel.editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
