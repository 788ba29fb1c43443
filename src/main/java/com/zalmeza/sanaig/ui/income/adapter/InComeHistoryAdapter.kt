/*
 * Shows bill history as a node list of date sections mixed with bill entries, and each kind is
 * drawn by the provider registered for it in init.
 */
package com.zalmeza.sanaig.ui.income.adapter

import app.bill.BillInfoItem
import app.bill.BillInfoProvider
import app.bill.DateSection
import app.bill.DateSectionProvider
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem

class InComeHistoryAdapter : BaseNodeAdapter(null) {

    init {
        addNodeProvider(DateSectionProvider())
        // As a full-span provider, each bill row takes the whole width when the list uses a grid.
        addFullSpanNodeProvider(
            BillInfoProvider()
        )
    }

    /**
     * The numbers returned here select the provider, so they must match the item types those
     * providers report.
     */
    override fun getItemType(data: List<ListItem>, position: Int): Int {
        //以下代码是根据返回的 data 属性的类型 判断
        return when (data[position]) {
            is DateSection -> 0
            is BillInfoItem -> 1
            else -> -1
        }
    }

}
