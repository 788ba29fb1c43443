// Stand-in for FancyButtons' FancyButton: a centred text button with an optional icon before the text.
package mehdi.sakout.fancybuttons

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class FancyButton(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        isClickable = true
    }

    fun setIconResource(resId: Int) = setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
}
