// Stand-in for the NetEase IM UIKit (not served): a list of actions shown in a dialog; a tapped row closes it and tells its listener.
package com.netease.nim.uikit.common.ui.dialog

import android.app.AlertDialog
import android.content.Context

class CustomAlertDialog(private val context: Context) {
    private val items = ArrayList<Pair<String, onSeparateItemClickListener>>()

    interface onSeparateItemClickListener {
        fun onClick()
    }

    fun addItem(title: String, listener: onSeparateItemClickListener) {
        items.add(title to listener)
    }

    fun show() {
        AlertDialog.Builder(context).setItems(items.map { it.first }.toTypedArray()) { _, which -> items[which].second.onClick() }.show()
    }
}
