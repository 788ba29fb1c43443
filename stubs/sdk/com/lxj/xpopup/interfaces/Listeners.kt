// Stand-in for XPopup's listener interfaces: confirm and cancel buttons, and the picked row of a list popup.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String?)
}
