/*
 * Shows the income history as swipeable pages in a ViewPager2 under a title bar. onCreate sets the
 * title text, attaches a title bar listener built with this activity, and sets the pager adapter.
 */
package com.zalmeza.sanaig.ui.income

import android.os.Bundle
import android.widget.TextView
import androidx.camera.core.impl.OooOO0_2
import androidx.viewpager2.widget.ViewPager2
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.income.adapter.InComeHistoryPagerAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InComeHistoryActivity : Hilt_InComeHistoryActivity() {
    private val pagerAdapter by lazy { InComeHistoryPagerAdapter(this) }

    /**
     * Lazy, so findViewById runs only once, on the first access in onCreate after super.onCreate,
     * and the result is cached after that.
     */
    private val titleTextView by lazy {
        findViewById<CommonTitleBar>(R.id.titleBar).centerCustomView.findViewById<TextView>(
            com.netease.yunxin.nertc.ui.R.id.tv_nav_title
        )
    }


    override fun getLayoutId(): Int = R.layout.activity_income_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleTextView.text = getString(R.string.home_income_history)

        findViewById<CommonTitleBar>(R.id.titleBar).setListener(OooOO0_2(20, this))
        findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
    }


    companion object {

        const val NO_REQUEST_CODE = 0
    }
}
