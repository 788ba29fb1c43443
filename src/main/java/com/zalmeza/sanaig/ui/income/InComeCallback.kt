package com.zalmeza.sanaig.ui.income

/**
 * 收益状态回调
 */
interface InComeCallback {
    /**
     * 开始
     */
    fun onLoadStart()

    /**
     * 加载成功
     */
    fun onLoadSuccess()

    /**
     * 加载失败
     */
    fun onLoadFailed()

    /**
     * 重试
     */
    fun onRetry()

    /**
     * 为空
     */
    fun onEmpty()
}
