/*
 * Extends the binding activity with a view model each subclass supplies, ARouter navigation
 * carrying string extras, and a short toast.
 */
package com.zalmeza.sanaig.base

import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils

/**
 * 带 ViewModel 的 Binding 活动基类
 */
abstract class BaseVMActivity<VB : ViewBinding, VM : ViewModel>(
    inflater: (LayoutInflater) -> VB
) : BaseBindingActivity<VB>(inflater) {

    abstract val viewModel: VM

    /**
     * 按路由路径打开页面，extras 作为字符串参数传入
     */
    fun launchActivity(path: String, extras: Map<String, String>) {
        val postcard = ARouter.getInstance().build(path)
        // Each map entry becomes a string extra; an empty map opens the page with none.
        extras.forEach { (key, value) -> postcard.withString(key, value) }
        // Passing this activity makes ARouter start the page from this context.
        postcard.navigation(this)
    }

    fun toast(message: String?) {
        ToastUtils.showShort(message)
    }
}
