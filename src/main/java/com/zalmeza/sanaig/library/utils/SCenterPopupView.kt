/*
 * A centered popup whose maximum width is the full screen width minus 48 dp.
 */
package com.zalmeza.sanaig.library.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.core.CenterPopupView
import com.blankj.utilcode.util.SizeUtils as DimensionConverter

open class SCenterPopupView(context: Context) : CenterPopupView(context) {
    override fun getMaxWidth(): Int {
        val wm: WindowManager? = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val realSize = if (wm != null) Point().also { wm.defaultDisplay.getRealSize(it) }.x else -1
        return realSize - DimensionConverter.dp2px(48f)
    }

}
