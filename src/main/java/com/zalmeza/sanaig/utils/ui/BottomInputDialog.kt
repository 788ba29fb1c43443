package com.zalmeza.sanaig.utils.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import app.ui.click.ActionClickListener
import com.luck.picture.lib.adapter.OooO00o_2
import com.lxj.xpopup.core.BottomPopupView
import com.zalmeza.sanaig.R

/**
 * Bottom sheet with a title and one text field of at most [maxLength] characters; confirm hands
 * the trimmed text to [onConfirm] and closes, cancel closes.
 */
@SuppressLint("ViewConstructor")
class BottomInputDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val hint: String,
    private val maxLength: Int,
    val onConfirm: (String) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_bottom_input

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_title).text = title
        val input = findViewById<EditText>(R.id.et_input)
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.setText(content)
        input.hint = hint
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(ActionClickListener(6, this, input))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(OooO00o_2(15, this))
    }
}
