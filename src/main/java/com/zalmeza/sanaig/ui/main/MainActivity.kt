package com.zalmeza.sanaig.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.contextlistener.MainTabSwitcher
import app.session.UserSession
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.zalmeza.sanaig.databinding.ActivityMainBinding
import com.zalmeza.sanaig.ui.main.feed.FeedFragment
import com.zalmeza.sanaig.ui.main.message.MessageFragment
import com.zalmeza.sanaig.ui.main.profile.ProfileFragment
import com.zalmeza.sanaig.ui.main.task.TaskFragment
import tab.TabListener

/**
 * 首页：底部标签切换附近、消息、任务和我的。A chat message from a notification opens its chat, and
 * a pending new-user page opens over home.
 */
@Route(path = "/app/home")
class MainActivity : Hilt_MainActivity<ActivityMainBinding>(`MainActivity$OooO00o`()) {

    /** The tab screens; MainTabSwitcher adds each under its index as tag. */
    val mFragments: List<Fragment> = listOf(FeedFragment(), MessageFragment(), TaskFragment(), ProfileFragment())
    var currentIndex = 0
    var resumed = false
    private val tabSwitcher = MainTabSwitcher(this)
    lateinit var navigationController: NavigationController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController = NavigationController(
            listOf(binding.tabFeed, binding.tabMessage, binding.tabTask, binding.tabProfile), tabSwitcher
        )
        (intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as IMMessage?)?.let {
            NimUIKit.startP2PSession(this, it.sessionId)
        }
        if (UserSession.store?.getBoolean("kShowNewUserPage", false) == true) {
            ARouter.getInstance().build("/app/newuser").navigation(this)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The shown tab is capped at STARTED while the activity is not resumed; it is shown again
        // now so it may resume.
        tabSwitcher.onTabSelected(currentIndex)
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * The bottom tabs: a tap picks a tab (the shown one again is a repeat), and navigate(index,
     * count) shows a count beside a tab's label (none for 0).
     */
    inner class NavigationController(private val tabs: List<TextView>, private val listener: TabListener) {
        private val labels = tabs.map { it.text }

        init {
            tabs.forEachIndexed { index, tab ->
                tab.isSelected = index == currentIndex
                tab.setOnClickListener {
                    if (index == currentIndex) {
                        listener.onRepeat()
                    } else {
                        tabs.forEachIndexed { i, other -> other.isSelected = i == index }
                        listener.onTabSelected(index)
                    }
                }
            }
        }

        fun navigate(index: Int, count: Int) {
            tabs[index].text = if (count > 0) "${labels[index]} $count" else labels[index]
        }
    }
}

/** Inflates the home layout for Hilt_MainActivity. */
class `MainActivity$OooO00o` : (LayoutInflater) -> ActivityMainBinding {
    override fun invoke(inflater: LayoutInflater) = ActivityMainBinding.inflate(inflater)
}
