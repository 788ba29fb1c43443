package com.zalmeza.sanaig.ui.wechat

import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.core.BasePopupView
import com.netease.nim.uikit.R
import com.netease.nimlib.push.net.lbs.OooO0O0_2
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.utils.ProfileOptions
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler as EventCallback
import logging.Logger2
import pickerconfig.PickerConfig
import wheelpicker.OptionsPicker
import com.lxj.xpopup.interfaces.SimpleCallback as Preconditions
import kotlin.math.max

/**
 * Dismiss callback of the affinity dialog. It either finishes the activity or opens the affinity
 * picker, depending on the activity's isPicking flag.
 */
class AffinityPickerListener(
    private val activity: SetSpecialWechatAffinityActivity,
    private val affinityInfo: AffinityInfo,
) : Preconditions() {
    override fun onDismiss(view: BasePopupView) {
        // When isPicking is still true, closing the dialog means no pick is wanted, so the page
        // just closes.
        if (activity.isPicking) {
            activity.finish()
        } else {
            // This is set before the picker opens, so closing the picker finishes the activity
            // instead of reopening it.
            activity.isPicking = true
            // 显示解锁亲密度选择对话框
            Logger2.debug("getWechatAffinityPickerView")
            val options = ArrayList<String>()
            val allOptions = ProfileOptions.getAffinityList()
            try {
                // 只保留不超过两个亲密度中较大值的选项
                val limit = max(affinityInfo.threshold.toDouble(), affinityInfo.maxAffinity.toDouble())
                for (option in allOptions) {
                    if (option.toDouble() <= limit) {
                        options.add(option)
                    }
                }
            } catch (e: Throwable) {
                Logger2.error(e)
            }
            val selectedIndex = max(0, options.size - 1)
            val onSelect = OooO0O0_2(options, activity, 1, affinityInfo)
            val config = PickerConfig(1)
            config.context = activity
            config.optionsSelectListener = onSelect
            config.cancelText = activity.getString(2131820546)
            config.cancelColor = ColorUtils.getColor(R.color.colorTextMain)
            config.submitText = activity.getString(2131820548)
            config.submitColor = ColorUtils.getColor(R.color.colorAccent)
            config.centerTextColor = 16
            config.titleSize = 16
            config.titleColor = ColorUtils.getColor(R.color.colorTextHint)
            config.titleText = activity.getString(2131821395)
            config.contentTextSize = 16
            config.centerTextColor = ColorUtils.getColor(R.color.colorTextMain)
            config.dividerColor = -1
            config.itemsVisibleCount = 9
            config.lineSpacingMultiplier = 2.0f
            config.selectedOption1 = selectedIndex
            val picker = OptionsPicker<String>(config)
            picker.setPicker(options, null)
            picker.onDismissListener = EventCallback(9, activity)
            picker.show()
        }
    }
}
