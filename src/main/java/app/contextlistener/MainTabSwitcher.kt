/*
 * Switches MainActivity's visible tab in two transactions: the first hides every tab fragment
 * already added and caps it at STARTED, the second shows or adds the chosen one and caps it at
 * RESUMED only when the activity's resumed flag is set, then stores currentIndex.
 */
package app.contextlistener

import androidx.lifecycle.Lifecycle
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.ui.main.MainActivity
import tab.TabListener

/**
 * Tab 切换器：生命周期感知的 fragment show/hide。
 */
class MainTabSwitcher(private val activity: MainActivity) : TabListener {

    override fun onTabSelected(tabIndex: Int) {
        with(activity) {
            // 先把所有 fragment hide 并降到 STARTED
            val ft = supportFragmentManager.beginTransaction()
            // Tags are the tab index as a string, matching the tag used when adding below, so tabs
            // never added yet are skipped.
            mFragments.forEachIndexed { i, _ ->
                val existing = supportFragmentManager.findFragmentByTag("$i")
                existing?.let {
                    ft.setMaxLifecycle(it, Lifecycle.State.STARTED)
                    ft.hide(it)
                }
            }
            ft.commitAllowingStateLoss()

            // 显示/（若不存在）创建目标 fragment，并按 Activity 状态设置生命周期
            val ft2 = supportFragmentManager.beginTransaction()
            val target = (supportFragmentManager.findFragmentByTag("$tabIndex")?.also { ft2.show(it) }
                ?: mFragments[tabIndex].also { ft2.add(R.id.content, it, "$tabIndex") })
            if (resumed) {
                ft2.setMaxLifecycle(target, Lifecycle.State.RESUMED)
            } else {
                ft2.setMaxLifecycle(target, Lifecycle.State.STARTED)
            }
            ft2.commitAllowingStateLoss()

            currentIndex = tabIndex
        }
    }

    override fun onRepeat() { }
}
