/*
 * Hosts the contact pages in a ViewPager2 with a tab strip. The title text comes from a string
 * resource, and the title bar's action code 2 closes the activity. ContactPagerAdapter supplies
 * the pages, and ActionDispatcher(0) is the mediator's tab configuration strategy.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import app.session.ActionDispatcher
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/app/contact/home")
class ContactActivity : Hilt_ContactActivity() {

    /**
     * Created lazily with this activity, when first assigned to the pager in onCreate.
     */
    private val pagerAdapter by lazy { ContactPagerAdapter(this) }

    /**
     * Finds the title TextView inside the title bar's center custom view using an id from the
     * nertc UI resources, so that layout must provide that custom view.
     */
    private val titleView by lazy { findViewById<CommonTitleBar>(R.id.titleBar).centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)}


    override fun getLayoutId(): Int = R.layout.activity_contact

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleView.text = getString(R.string.im_contact_bar)

        // Any title bar action other than 2 is ignored.
        findViewById<CommonTitleBar>(R.id.titleBar).setListener { _, action, _ ->
            if (action == 2) this.finish()

        }
        // 配置TabLayout和ViewPager2
        findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
        // The pager adapter must be set before attach, or TabLayoutMediator throws. ActionDispatcher
        // labels the tabs.
        TabLayoutMediator(findViewById(R.id.tabLayout), findViewById(R.id.viewPager), ActionDispatcher(0)).attach()
    }
}
