// Stand-in for Android-PickerView's OptionsPickerView and TimePickerView: a bottom dialog with a button bar over NumberPicker wheels.
package wheelpicker

import android.app.Dialog
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import dialog.OnDismissListener
import picker.NamedItem
import pickerconfig.PickerConfig
import java.util.Calendar

abstract class BasePicker(protected val config: PickerConfig) {
    var onDismissListener: OnDismissListener? = null
    var dismissListener by this::onDismissListener
    private var dialog: Dialog? = null

    /** The wheels, each with the label shown beside it (null for none). */
    protected abstract fun wheels(): List<Pair<NumberPicker, String?>>

    protected abstract fun submit()

    fun show() {
        val context = config.context ?: return
        if (dialog?.isShowing == true) return
        fun button(text: String, color: Int, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            setTextColor(color)
            textSize = config.buttonTextSize.toFloat()
            setPadding(40, 24, 40, 24)
            setOnClickListener { onClick(); dialog?.dismiss() }
        }
        val bar = LinearLayout(context).apply {
            setBackgroundColor(config.backgroundColor)
            gravity = Gravity.CENTER_VERTICAL
            addView(button(config.cancelText ?: "取消", config.cancelColor) {})
            addView(TextView(context).apply {
                text = config.titleText
                textSize = config.titleTextSize.toFloat()
                setTextColor(config.titleColor)
                gravity = Gravity.CENTER
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(button(config.confirmText ?: "确定", config.confirmColor) { submit() })
        }
        val rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.contentTextSize.toFloat(), context.resources.displayMetrics)
        val wheels = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            for ((wheel, label) in wheels()) {
                wheel.textSize = rowHeight
                wheel.setTextColor(config.centerTextColor)
                addView(wheel, LinearLayout.LayoutParams(0, (rowHeight * config.lineSpacingMultiplier * config.visibleItemCount).toInt(), 1f))
                if (label != null) addView(TextView(context).apply { text = label; setTextColor(config.centerTextColor) })
            }
        }
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(-1)
                addView(bar, MATCH_PARENT, WRAP_CONTENT)
                addView(wheels, MATCH_PARENT, WRAP_CONTENT)
            })
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
            setOnDismissListener { onDismissListener?.onDismiss() }
            show()
        }
    }

    protected fun wheel(items: List<String>, selected: Int) = NumberPicker(config.context).apply {
        displayedValues = null
        minValue = 0
        maxValue = maxOf(items.size - 1, 0)
        displayedValues = items.ifEmpty { listOf("") }.toTypedArray()
        value = selected.coerceIn(minValue, maxValue)
        wrapSelectorWheel = false
    }
}

/** Picks one of options1 and, when options2 is given, one of the options2 row that belongs to it. */
class OptionsPicker<T>(config: PickerConfig) : BasePicker(config) {
    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null
    private var first: NumberPicker? = null
    private var second: NumberPicker? = null

    fun setPicker(options1: List<T>, options2: List<List<T>>?) {
        this.options1 = options1
        this.options2 = options2
    }

    private fun labels(items: List<T>?) = items.orEmpty().map { (it as? NamedItem)?.name ?: it.toString() }

    override fun wheels(): List<Pair<NumberPicker, String?>> {
        val first = wheel(labels(options1), config.selectedOption1)
        this.first = first
        val children = options2 ?: return listOf(first to null)
        val second = wheel(labels(children.getOrNull(first.value)), 0)
        this.second = second
        first.setOnValueChangedListener { _, _, index ->
            val items = labels(children.getOrNull(index))
            second.displayedValues = null
            second.maxValue = maxOf(items.size - 1, 0)
            second.displayedValues = items.ifEmpty { listOf("") }.toTypedArray()
            // Turning the first wheel always sends the second back to its first row. The library
            // by default keeps the second index, capped at the new row's last item.
            second.value = 0
        }
        return listOf(first to null, second to null)
    }

    override fun submit() {
        config.optionsSelectListener?.onSelect(first?.value ?: 0, second?.value ?: 0)
    }
}

/** Picks a date between startDate and endDate from the wheels switched on in type. */
class DateTimePicker(config: PickerConfig) : BasePicker(config) {
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val firsts = IntArray(6)
    private val pickers = arrayOfNulls<NumberPicker>(6)

    override fun wheels(): List<Pair<NumberPicker, String?>> {
        val end = config.endDate ?: Calendar.getInstance()
        // With no dates given, the range here is the 100 years up to now. The library falls back
        // to 1900 to 2100.
        val start = config.startDate ?: (end.clone() as Calendar).apply { add(Calendar.YEAR, -100) }
        val selected = config.selectedDate ?: end
        val labels = arrayOf(config.labelYear, config.labelMonth, config.labelDay, config.labelHours, config.labelMinutes, config.labelSeconds)
        return fields.indices.filter { config.type.getOrElse(it) { false } }.map { i ->
            firsts[i] = when (i) { 0 -> start.get(Calendar.YEAR); 1, 2 -> 1; else -> 0 }
            // Months always run 1 to 12 and days 1 to 31, whatever the year, month or range. The
            // library's wheels follow each month's length and the start and end dates. Here, a day
            // past the month's end is cut back in submit, and dates outside the range are clamped
            // there.
            val last = when (i) { 0 -> end.get(Calendar.YEAR); 1 -> 12; 2 -> 31; 3 -> 23; else -> 59 }
            val label = labels[i].orEmpty()
            val current = selected.get(fields[i]) + if (i == 1) 1 else 0
            val wheel = wheel((firsts[i]..last).map { if (config.centerLabel) "$it" else "$it$label" }, current - firsts[i])
            pickers[i] = wheel
            wheel to label.takeIf { config.centerLabel && it.isNotEmpty() }
        }
    }

    override fun submit() {
        val date = (config.selectedDate?.clone() as Calendar?) ?: Calendar.getInstance()
        val day = pickers[2]?.let { it.value + 1 } ?: date.get(Calendar.DAY_OF_MONTH)
        date.set(Calendar.DAY_OF_MONTH, 1)
        for (i in fields.indices) {
            val value = (pickers[i]?.takeIf { i != 2 } ?: continue).value + firsts[i]
            date.set(fields[i], if (i == 1) value - 1 else value)
        }
        // The day is set last, so a 31 picked for a shorter month becomes its last day.
        date.set(Calendar.DAY_OF_MONTH, minOf(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)))
        config.startDate?.takeIf { date.before(it) }?.let { date.timeInMillis = it.timeInMillis }
        config.endDate?.takeIf { date.after(it) }?.let { date.timeInMillis = it.timeInMillis }
        config.timeSelectListener?.onDateSelected(date.time)
    }
}
