/*
 * Binds each DiamondToCoinItem to one item_diamond_to_coin row, filling in the coin count, a price
 * line and the exchange button label, with the label and diamond unit taken from string resources.
 */
package com.zalmeza.sanaig.ui.income.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.DiamondToCoinItem
import com.blankj.utilcode.util.StringUtils as StringRes

class DiamondToCoinAdapter (datas: MutableList<DiamondToCoinItem>) : BaseQuickAdapter<DiamondToCoinItem, BaseViewHolder>(R.layout.item_diamond_to_coin, datas) {

    override fun convert(holder: BaseViewHolder, item: DiamondToCoinItem) {
        holder.setText(R.id.coin_count,item.coin)
        // The price prefix is a fixed literal and only the unit is a resource, so diamond 100
        // shows the prefix, then 100, then the unit text.
        holder.setText(R.id.tv_exchange_rate,"价格：${item.diamond}${StringRes.getString(R.string.sanai_num_diamond)}")
        holder.setText(R.id.exchangeBtn,StringRes.getString(R.string.sanai_num_exchange))
    }
}
