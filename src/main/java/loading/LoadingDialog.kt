/*
 * Wraps a plain Dialog whose only view is a spinner; callers show and dismiss dialog themselves.
 */
package loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * 加载框：透明背景上的转圈，加载期间不可取消
 */
class LoadingDialog(context: Context) {
    val dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps no longer close it; only dismiss() does.
        setCancelable(false)
    }
}
