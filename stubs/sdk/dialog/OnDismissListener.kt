// Stand-in for Android-PickerView's OnDismissListener: told when a picker closes, confirmed or not.
package dialog

fun interface OnDismissListener {
    fun onDismiss()
}
