/*
 * Binds recharge package cards. Each item is cast to ChargeInfo and shown as its coin amount, an
 * optional description and a price in yuan, and the divider is hidden on the last card.
 */
package com.zalmeza.sanaig.ui.mycoin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.blankj.utilcode.util.StringUtils as StringRes

class ReChargeAdapter(list: ArrayList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.itm_recharge_package, list) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item in the list must be a ChargeInfo, because any other type throws
        // ClassCastException here.
        val data = item as ChargeInfo
        holder.setText(R.id.m_amount,data.totalAmount.toString() + StringRes.getString(R.string.text_coin))
        // The else branch is needed because holders are recycled, so a card without a description
        // must hide a view that an earlier binding may have shown.
        if (data.description.isNotEmpty()){
            holder.setText(R.id.m_description, data.description)
            holder.setGone(R.id.m_description,false)
        }else{
            holder.setGone(R.id.m_description, true)
        }
        holder.setText(R.id.tv_price, data.formatPrice() + "元")
        // Only the final position hides m_clip. With 3 packages, position 2 hides it and positions
        // 0 and 1 show it.
        if (holder.layoutPosition == this.data.size - 1) {
            holder.setGone(R.id.m_clip, true)
        }else{
            holder.setGone(R.id.m_clip,false)
        }
    }
}
