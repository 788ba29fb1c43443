/*
 * Adapter for the list of charge packages. Each row is styled as selected or not by comparing its
 * adapter position with selectedPosition. It is then filled with the item's amount, its summary
 * and its formatted price followed by 元. The owner changes selectedPosition and must call
 * notifyDataSetChanged so the rows rebind with the new style.
 */
package com.zalmeza.sanaig.ui.charge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.ChargeInfo

class ChargePopupAdapter(data: List<ChargeInfo>) :
    BaseQuickAdapter<ChargeInfo, BaseViewHolder>(R.layout.layout_charge_item, data as MutableList<ChargeInfo>) {

    /**
     * Index of the highlighted row. It defaults to 0, so the first package is highlighted until
     * the owner changes it.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: ChargeInfo) {
        if (holder.adapterPosition == selectedPosition) {
            holder.setBackgroundResource(
                R.id.cl_charge_item,
                R.drawable.corner_chage_button
            )
            holder.setBackgroundResource(
                R.id.charge_price,
                R.drawable.corrent_selectd_charge_symbol
            )
            holder.setTextColorRes(R.id.charge_price, com.netease.yunxin.nertc.ui.R.color.white)
        } else {
            holder.setBackgroundResource(
                R.id.cl_charge_item,
                R.drawable.selctd_corner_chage_button
            )
            holder.setBackgroundResource(R.id.charge_price, R.drawable.selctd_charge_symbol)
            holder.setTextColorRes(
                R.id.charge_price,
                com.netease.nim.uikit.R.color.black_opacity_20
            )
        }
        holder.setText(R.id.tv_charge_coin_amount, item.totalAmount)
        holder.setText(R.id.tv_charge_coin_type, item.summary)
        holder.setText(R.id.charge_price, "${item.formatPrice()}元")
    }
}
