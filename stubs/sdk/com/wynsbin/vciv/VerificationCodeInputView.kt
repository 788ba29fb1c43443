// Stand-in for the verification-code input (vciv): a row of digit boxes fed by a hidden EditText; reports edits and the full code.
package com.wynsbin.vciv

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** The number of boxes comes from the layout attribute vciv_et_number (default 4). */
class VerificationCodeInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** OooO00o gets the code once all boxes are filled; OooO0O0 is told of every other change. */
    interface OnInputListener {
        fun OooO00o(code: String?)
        fun OooO0O0()
    }

    interface OooO0O0_2 : OnInputListener

    /** The characters typed so far, one per box. */
    val OooOOo0 = mutableListOf<String>()
    private val number = (0 until (attrs?.attributeCount ?: 0)).firstOrNull { attrs!!.getAttributeName(it) == "vciv_et_number" }
        ?.let { attrs!!.getAttributeIntValue(it, 4) } ?: 4
    private val boxes = List(number) { TextView(context).apply { gravity = Gravity.CENTER; textSize = 24f } }
    private val editText = EditText(context)
    private var listener: OnInputListener? = null

    init {
        boxes.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.alpha = 0f
        addView(editText, LayoutParams(1, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) return
                s.forEach { if (OooOOo0.size < number) OooOOo0.add(it.toString()) }
                s.clear()
                OooO0oO()
            }
        })
        editText.setOnKeyListener { _, keyCode, event ->
            val delete = keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && OooOOo0.isNotEmpty()
            if (delete) OooOOo0.removeAt(OooOOo0.lastIndex).also { OooO0oO() }
            delete
        }
        setOnClickListener { OooO0O0(this) }
    }

    fun setOnInputListener(listener: OnInputListener?) {
        this.listener = listener
    }

    /** Shows the typed characters in the boxes and tells the listener. */
    fun OooO0oO() {
        boxes.forEachIndexed { i, box -> box.text = OooOOo0.getOrNull(i) }
        if (OooOOo0.size == number) listener?.OooO00o(OooOOo0.joinToString("")) else listener?.OooO0O0()
    }

    companion object {
        /** Focuses the input and opens the keyboard. */
        fun OooO0O0(view: VerificationCodeInputView?) {
            val edit = view?.editText ?: return
            edit.requestFocus()
            (edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(edit, 0)
        }
    }
}
