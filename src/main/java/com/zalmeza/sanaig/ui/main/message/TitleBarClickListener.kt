package com.zalmeza.sanaig.ui.main.message

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.ui.mycoin.MyCoinActivity
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryFragment
import com.zalmeza.sanaig.ui.mycoin.MyCoinHomeFragment

/**
 * Title bar of the coin page ([kind] 5, [target] its MyCoinHomeFragment): the back button closes
 * the page, the right text opens the coin history over it.
 */
class TitleBarClickListener(val kind: Int, val target: Any) : CommonTitleBar.OnTitleBarListener {
    override fun onClicked(v: View?, action: Int, extra: String?) {
        val fragment = target as MyCoinHomeFragment
        when (action) {
            2 -> fragment.activity?.finish()
            3 -> (fragment.activity as? MyCoinActivity)?.switchFragment(MyCoinHistoryFragment(), "MyCoinHistory", true)
        }
    }
}
