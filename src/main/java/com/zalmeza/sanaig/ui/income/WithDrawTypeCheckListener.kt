/*
 * Reacts to the withdraw type radio group. Choosing the second radio is refused for the whole
 * local day holding the stored kWechatWithdrawInvalidDate. Otherwise each choice recomputes
 * fragment.isLoaded from real-name verification and that platform's flag, sets the platform label,
 * and updates the loading state.
 */
package com.zalmeza.sanaig.ui.income

import android.widget.RadioGroup
import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R
import java.util.Calendar
import app.session.UserSession

class WithDrawTypeCheckListener(private val fragment: WithDrawDetailFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == fragment.binding.secondRadio.id) {
            val mmkv = UserSession.store
            var invalidDate = 0L
            if (mmkv != null) {
                // A missing store leaves invalidDate at 0, which lies before today's start, so the
                // second radio stays selectable.
                invalidDate = mmkv.getLong("kWechatWithdrawInvalidDate", 0L)
            }
            val today = Calendar.getInstance()
            today.set(Calendar.HOUR_OF_DAY, 0)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MINUTE, 0)
            today.set(Calendar.MILLISECOND, 0)
            val dayStart = today.timeInMillis
            // 微信提现在今天内被标记为不可用时, 切回另一个选项
            if (invalidDate >= dayStart && invalidDate < dayStart + 86400000L) {
                // Checking firstRadio re-enters this listener for that radio, which applies the
                // other branch. The return keeps this call from overwriting that result.
                fragment.binding.firstRadio.isChecked = true
                ToastUtils.showShort(R.string.wechat_invalid)
                return
            }
            fragment.isLoaded = fragment.isRealNameVerified && fragment.isWithdrawing
            fragment.binding.fifthText.text = fragment.getString(R.string.withdraw_wechat)
        } else {
            fragment.isLoaded = fragment.isRealNameVerified && fragment.isLoading
            fragment.binding.fifthText.text = fragment.getString(R.string.withdraw_alipay)
        }
        fragment.updateLoadingState(fragment.isLoaded)
    }
}
