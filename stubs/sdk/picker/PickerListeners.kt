// Stand-in for Android-PickerView's option callback and item label (OnOptionsSelectListener, IPickerViewData).
package picker

/** Told the picked indexes of the first and second wheel when an options picker is confirmed. */
fun interface OptionSelectListener {
    fun onSelect(option1: Int, option2: Int)
}

/** An options-picker item that shows its name. */
interface NamedItem {
    val name: String
}
