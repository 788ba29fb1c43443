// Stand-in for XPopup's BottomListPopupView: a bottom popup listing texts; a tap reports the row to the listener.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

class BottomListPopupView(context: Context) : BottomPopupView(context) {
    /** Title, rows, row icons, checked row and listener (XPopup's title, data, iconIds, checkedPosition, selectListener). */
    var Oooo000: CharSequence? = null
    var Oooo00O: Array<String>? = null
    var Oooo00o: IntArray? = null
    var Oooo0O0 = -1
    var Oooo0: OnSelectListener? = null

    override fun createContent(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    override fun onCreate() {
        val list = implView as LinearLayout
        list.removeAllViews()
        if (!Oooo000.isNullOrEmpty()) list.addView(row(Oooo000))
        Oooo00O.orEmpty().forEachIndexed { position, item ->
            list.addView(row(item).apply {
                // Only the selected state is set, and the row has no selector, so nothing marks
                // the checked row here; XPopup shows a check mark beside the row at
                // checkedPosition.
                isSelected = position == Oooo0O0
                Oooo00o?.getOrNull(position)?.let { setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0) }
                setOnClickListener {
                    Oooo0?.onSelect(position, item)
                    if (popupInfo.autoDismiss) dismiss()
                }
            })
        }
    }

    private fun row(text: CharSequence?) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(32, 40, 32, 40)
    }
}
