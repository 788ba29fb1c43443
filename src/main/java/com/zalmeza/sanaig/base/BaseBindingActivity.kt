/*
 * Activity base that inflates a ViewBinding in onCreate through the constructor-supplied function
 * and uses its root as content, turning off the layout-ID path by returning 0 and false.
 */
package com.zalmeza.sanaig.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB: ViewBinding>(
    private val inflater: (LayoutInflater) -> VB
): BaseActivity() {

    override fun getLayoutId() = 0

    override fun shouldSetContentView() = false

    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflater(layoutInflater)
        setContentView(binding.root)
    }

}
