/*
 * Backs a ViewPager2 with exactly two pages, each created on demand by position: the history
 * fragment first, the monthly fragment second.
 */
package com.zalmeza.sanaig.ui.income.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalmeza.sanaig.ui.income.InComeHistoryFragment
import com.zalmeza.sanaig.ui.income.InComeMonthlyFragment

/** The income history pages: the diamond bills, then the monthly summary. */
class InComeHistoryPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 2

    /**
     * Any position other than 0 gives the monthly page; getItemCount keeps positions to 0 and 1.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) InComeHistoryFragment() else InComeMonthlyFragment()
}
