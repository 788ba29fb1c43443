// Stand-in for Android-PickerView's OnTimeSelectListener: told the picked date when a date picker is confirmed.
package listener

import java.util.Date

fun interface DateSelectListener {
    fun onDateSelected(date: Date)
}
