// Stand-in for Android-PickerView's PickerOptions: what an options (mode 1) or date (mode 2) picker shows and whom it tells.
package pickerconfig

import android.content.Context
import listener.DateSelectListener
import picker.OptionSelectListener
import java.util.Calendar

class PickerConfig(mode: Int) {
    var context: Context? = null
    var optionsSelectListener: OptionSelectListener? = null
    var timeSelectListener: DateSelectListener? = null
    var cancelText: String? = null
    var confirmText: String? = null
    var cancelColor = 0xFF057DFF.toInt()
    var confirmColor = 0xFF057DFF.toInt()
    var buttonTextSize = 17
    var titleText: String? = null
    var titleTextSize = 18
    var titleColor = 0xFF000000.toInt()
    var contentTextSize = 18
    var centerTextColor = 0xFF2A2A2A.toInt()
    /** Colour of the bar holding the buttons and title. */
    var backgroundColor = 0xFFF5F5F5.toInt()
    var visibleItemCount = 5
    var lineSpacingMultiplier = 1.6f
    var selectedOption1 = 0
    var selectedDate: Calendar? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    /** Wheels shown: year, month, day, hours, minutes, seconds. */
    var type = booleanArrayOf(true, true, true, false, false, false)
    var centerLabel = true
    var labelYear: String? = null
    var labelMonth: String? = null
    var labelDay: String? = null
    var labelHours: String? = null
    var labelMinutes: String? = null
    var labelSeconds: String? = null

    var selectListener by this::optionsSelectListener
    var submitText by this::confirmText
    var submitColor by this::confirmColor
    var confirmTextColor by this::confirmColor
    var cancelTextColor by this::cancelColor
    var titleSize by this::titleTextSize
    var titleTextColor by this::titleColor
    var contentTextColor by this::centerTextColor
    var titleBackgroundColor by this::backgroundColor
    /**
     * Setting dividerColor changes the button bar's background in this stub. In the library it is
     * a field of its own that colours the wheel's divider lines.
     */
    var dividerColor by this::backgroundColor
    var itemsVisibleCount by this::visibleItemCount
    var selectedIndex by this::selectedOption1
}
