/*
 * Fills each monthly summary row with its title and three amounts (income, withdrawal and tax),
 * each shown as a diamond count followed by its yuan value in parentheses.
 */
package com.zalmeza.sanaig.ui.income.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.income.InComeMonthlyModel

class InComeMonthlyAdapter (track_list: MutableList<InComeMonthlyModel>) : BaseQuickAdapter<InComeMonthlyModel, BaseViewHolder>(R.layout.item_income_monthly_layout,track_list){


    override fun convert(holder: BaseViewHolder, item: InComeMonthlyModel) {
        holder.setText(R.id.tv_title,item.title)
        val icom = item.income
        // All three strings follow one pattern, so amount 120 with amountRMB 12 becomes
        // "120钻石(12元)".
        val incomstr = "${icom.amount}钻石(${icom.amountRMB}元)"
        val etac = item.withdraw
        val etacstr = "${etac.amount}钻石(${etac.amountRMB}元)"
        val pes = item.tax
        val pesstr = "${pes.amount}钻石(${pes.amountRMB}元)"
        holder.setText(R.id.tv_income,incomstr)
        holder.setText(R.id.tv_etac,etacstr)
        holder.setText(R.id.tv_pes,pesstr)
    }
}
