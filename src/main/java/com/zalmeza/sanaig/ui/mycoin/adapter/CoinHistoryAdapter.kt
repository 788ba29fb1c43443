/*
 * Lists coin bill records as a tree of nodes, with one provider added as full-span and another as
 * a regular provider; getItemType maps each node class to a view type.
 */
package com.zalmeza.sanaig.ui.mycoin.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import ui.adapter.SimpleItemBinder
import billlist.BillGroup
import billlist.BillInfoItem
import billlist.BillItemProvider
import com.chad.library.adapter.base.entity.node.BaseNode

class CoinHistoryAdapter : BaseNodeAdapter(null) {
    init {
        addFullSpanNodeProvider(SimpleItemBinder(1))
        addNodeProvider(BillItemProvider())
    }

    /**
     * Group nodes give type 0, info items give 1, and any other node class gets -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when(data[position]) {
            is BillGroup -> 0
            is BillInfoItem -> 1
            else -> -1
        }
    }
}
