/*
 * Hosts the recent-contacts list inside the message screen, under a title bar whose text and click
 * listener are set when the view is created. The child fragment is looked up by the tag Contact,
 * so a restored one is shown again rather than added twice, and the callback is attached to
 * whichever instance ends up in place. On resume it sets a dark status bar and records a screen
 * view.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseFragment

import app.ui.callback.CallbackDispatcher
import app.analytics2.AnalyticsTracker as EventTracker
import statusbar.StatusBarUtils

class MessageFragment : BaseFragment() {
    private var selectedIndex: Int = DEFAULT_CODE
    private val recentContactsFragment = RecentContactsFragment()
    private val pageName = "Message"

    /**
     * This is resolved on each access, which must come after the view exists.
     */
    private val titleTextView: TextView get() =
        requireView().findViewById<CommonTitleBar>(R.id.titleBar)
            .centerCustomView
            .findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)

    override fun getLayoutId() = 2131493009

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView.text = getString(2131821440)
        requireView().findViewById<CommonTitleBar>(R.id.titleBar)
            .setListener(CallbackDispatcher(24, this@MessageFragment))
        var currentFragment = childFragmentManager.findFragmentByTag("Contact")
        val ft = childFragmentManager.beginTransaction()
        if (currentFragment != null) {
            ft.show(currentFragment)
        } else {
            currentFragment = recentContactsFragment
            ft.add(
                R.id.container,
                currentFragment,
                "Contact"
            )
        }

        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that it may not be restored.
        ft.commitAllowingStateLoss()
        // The commit does not run at once, but the instance already exists, so the callback can be
        // set straight away.
        if (currentFragment is RecentContactsFragment) {
            currentFragment.setCallback(MessageRecentContactsCallback(this@MessageFragment))
        }

    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setDarkStatusBar(requireActivity().window)
        EventTracker.trackScreen(pageName, "MessageFragment")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val stable = 0
        private const val DEFAULT_CODE = 0
    }
}
