/*
 * Checks that home, reached after accepting the policy and logging in, starts with only the feed
 * fragment visible and that each tab tap leaves exactly its own fragment visible.
 */
package com.zalmeza.sanaig.ui.main

import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.ui.main.feed.FeedFragment
import com.zalmeza.sanaig.ui.main.message.MessageFragment
import com.zalmeza.sanaig.ui.main.profile.ProfileFragment
import com.zalmeza.sanaig.ui.main.task.TaskFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class MainActivityTest {

    /** J07: home opens on the feed tab; a tap on a tab shows its screen alone. */
    @Test
    fun homeTabsShowAndSwitch() {
        Host.accept()
        Host.login()
        val home = Host.top as MainActivity
        fun shown() = home.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        assertEquals(listOf(FeedFragment::class.java), shown())
        // The tab order ends on the feed tab, so after the loop home is back on its first tab,
        // which the index check at the end relies on.
        val tabs = home.binding.run { listOf(tabMessage, tabTask, tabProfile, tabFeed) }
        for ((tab, screen) in tabs.zip(listOf(MessageFragment::class.java, TaskFragment::class.java, ProfileFragment::class.java, FeedFragment::class.java))) {
            tab.performClick()
            Host.settle { true }
            assertEquals(listOf(screen), shown())
        }
        assertEquals(0, home.currentIndex)
    }
}
