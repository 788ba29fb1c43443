/*
 * Fragment base that inflates a ViewBinding in onCreateView and drops it in onDestroyView, so
 * binding works only between those calls and throws NullPointerException otherwise.
 */
package com.zalmeza.sanaig.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB: ViewBinding>(
    private val inflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
): BaseFragment() {

    override fun getLayoutId() = 0

    private var _binding: VB? = null

    /**
     * 建立关联的Binding
     */
    val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false, since the fragment manager adds the returned view itself; the
        // clickable root keeps taps from reaching views beneath it.
        _binding = this.inflater(inflater, container, false)
        // 根布局可点击，由其消费点击事件
        _binding!!.root.isClickable = true
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
