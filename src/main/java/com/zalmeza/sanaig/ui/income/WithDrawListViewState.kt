package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.WithDrawInfo

/**
 * 提现列表状态
 * 说明：封装提现列表加载成功/失败状态。
 */
data class WithDrawListViewState (
    val error: Throwable? = null,
    /**
     * 提现列表数据
     */
    val list: List<WithDrawInfo>? = null
)
