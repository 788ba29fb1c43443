package com.zalmeza.sanaig.ui.income.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalmeza.sanaig.R

/** An empty list shows the empty notice; it takes effect once the adapter is on its RecyclerView. */
fun BaseQuickAdapter<*, *>.setup() = setEmptyView(R.layout.income_empty)
