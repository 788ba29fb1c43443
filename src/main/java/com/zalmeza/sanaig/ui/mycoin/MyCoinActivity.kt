/*
 * Hosts the coin screens in one container, starting with MyCoinHomeFragment, and swaps them with
 * show/hide transactions instead of replacing them.
 */
package com.zalmeza.sanaig.ui.mycoin

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@Route(path = "/app/coin/home")
@AndroidEntryPoint
class MyCoinActivity : Hilt_MyCoinActivity() {
    override fun getLayoutId(): Int = R.layout.activity_my_coin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager has already restored the fragment tagged
        // MyCoinHome, so switchFragment shows that one and the new instance is never added.
        switchFragment(MyCoinHomeFragment(), "MyCoinHome", false)
    }
    fun switchFragment(target: BaseFragment, tag: String, addToBackStack: Boolean) {
        val manager = supportFragmentManager
        val existingFragment = manager.findFragmentByTag(tag)
        val transaction = manager.beginTransaction()

        val activeFragment = manager.fragments.lastOrNull()
        activeFragment?.let {
            // Capping the hidden fragment at STARTED while the shown one may reach RESUMED makes
            // onResume and onPause follow which fragment is visible.
            transaction.setMaxLifecycle(it, androidx.lifecycle.Lifecycle.State.STARTED)
            transaction.hide(it)
        }

        val visibleFragment = if (existingFragment != null) {
            transaction.show(existingFragment)
            existingFragment
        } else {
            transaction.add(R.id.containerFrame, target, tag)
            target
        }

        if (addToBackStack) {
            // With the back stack, pressing back reverses the whole transaction, including the
            // hide and the show.
            transaction.addToBackStack(null)
        }
        transaction.setMaxLifecycle(visibleFragment, androidx.lifecycle.Lifecycle.State.RESUMED)

        transaction.commitAllowingStateLoss()
    }

    override fun isFontScaleFixed(): Boolean = true

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
