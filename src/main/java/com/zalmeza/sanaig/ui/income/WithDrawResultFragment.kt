/*
 * Shows the end screen of a withdrawal with a fixed title and no data of its own. The title-bar
 * back button and the main button both call popBackStackSafely on the host, but only when it is
 * InComeActivity. The analytics calls in onPause and onResume only read the tracker.
 */
package com.zalmeza.sanaig.ui.income

import app.analytics2.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalmeza.sanaig.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.databinding.FragmentWithdrawResultBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WithDrawResultFragment :
    Hilt_WithDrawResultFragment<FragmentWithdrawResultBinding>(FragmentWithdrawResultBinding::inflate) {

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }

    /**
     * Cleared in clearCache; nothing here ever fills it.
     */
    private val viewCache = LinkedHashMap<Any, Any?>()
    /**
     * lazy looks the view up once, on its first read in onViewCreated, and reuses it after that.
     */
    private val titleView: TextView by lazy {
        binding.titleBar.centerCustomView.findViewById(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    /**
     * 获取布局 id
     */
    override fun getLayoutId() = R.layout.fragment_withdraw_result

    /**
     * 资源回收
     */
    fun clearCache() {
        this.viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        // reads the tracker instance; the value is not used
        AnalyticsTracker.eventTracker
    }

    override fun onResume() {
        super.onResume()
        // reads the tracker instance; the value is not used
        AnalyticsTracker.eventTracker
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = getString(R.string.wallet_withdraw_page_title)
        // Any action other than the left button is ignored.
        binding.titleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) (activity as? InComeActivity)?.popBackStackSafely()
        }
        // Leaves this screen the same way as the back button.
        binding.button.setOnClickListener {
            (activity as? InComeActivity)?.popBackStackSafely()
        }
    }

}
