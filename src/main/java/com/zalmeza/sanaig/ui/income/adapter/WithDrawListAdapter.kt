/*
 * Binds each WithDrawInfo to a withdraw option card with its yuan amount, its diamond price and
 * the start-withdraw button label.
 */
package com.zalmeza.sanaig.ui.income.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.WithDrawInfo
import com.blankj.utilcode.util.StringUtils as StringRes

class WithDrawListAdapter (datas: MutableList<WithDrawInfo>) : BaseQuickAdapter<WithDrawInfo, BaseViewHolder>(R.layout.item_withdraw_layout,datas) {
    override fun convert(holder: BaseViewHolder, item: WithDrawInfo) {
        // tx_sign is hidden only when isFirstTime equals false, and any other value keeps the
        // badge shown.
        holder.setGone(R.id.tx_sign,item.isFirstTime == false)
        holder.setText(R.id.coin_count,"${item.amount}元")
        holder.setText(R.id.tv_exchange_rate,"价格：${item.diamond}${StringRes.getString(R.string.sanai_num_diamond)}")
        holder.setText(R.id.exchangeBtn,StringRes.getString(R.string.sanai_startwithdraw))
    }
}
