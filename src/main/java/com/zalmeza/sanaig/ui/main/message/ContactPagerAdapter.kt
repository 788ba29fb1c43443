/*
 * Feeds the three contact pages to a ViewPager2, creating each page's fragment when the pager
 * first needs it.
 */
package com.zalmeza.sanaig.ui.main.message

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The contact pages: affinity, friends (favourites), blacklist. */
class ContactPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 3

    /**
     * Positions above 1 all give the blacklist page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> AffinityContactFragment()
        1 -> FavContactFragment()
        else -> BlackListFragment()
    }
}
