package com.zalmeza.sanaig.ui.mycoin.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import ui.adapter.SimpleItemBinder
import billlist.BillGroup
import billlist.BillInfoItem
import billlist.BillItemProvider
import node.BaseNode

class CoinHistoryAdapter : BaseNodeAdapter(null) {
    init {
        OooOOo(SimpleItemBinder(1))
        OooOOoo(BillItemProvider())
    }

    override fun OooOOo0(position: Int, data: List<BaseNode>): Int {
        // BillGroup rows use view type 0 and BillInfoItem rows type 1; any other node yields -1.
        return when(data[position]) {
            is BillGroup -> 0
            is BillInfoItem -> 1
            else -> -1
        }
    }
}
