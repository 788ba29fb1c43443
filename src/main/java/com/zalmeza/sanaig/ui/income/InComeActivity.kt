/*
 * Hosts the income screens in a single container, reached through the route "/app/income/home",
 * and opens InComeHomeFragment first. showFragment switches between fragments by hiding the
 * current top one and then showing or adding the target. It caps lifecycle states so that only the
 * target fragment reaches RESUMED. Results from screens started for a result are sent by request
 * code to currentFragment. navigateToRealNameAuth sets currentFragment just before it launches the
 * real-name screen with code 2.
 */
package com.zalmeza.sanaig.ui.income

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.camera.core.internal.OooO00o_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@Route(path = "/app/income/home")
@AndroidEntryPoint
class InComeActivity : Hilt_InComeActivity() {
    val isLoginRequired: Boolean
        get() = true

    override fun getLayoutId(): Int = R.layout.activity_common

    val requestCodeFirst = 1

    val realNameRequestCode = 2

    val requestCodeThird = 3

    val requestCodeFourth = 4

    val requestCodeFifth = 5

    var currentFragment: InComeCallback? = null

    /**
     * Codes 1 to 5 each call a different callback, and only when the result is RESULT_OK. Nothing
     * happens if currentFragment is null. super is called only for codes outside this set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestCodeFirst -> {
                if (resultCode == RESULT_OK) {
                    currentFragment?.onRetry()
                }
            }

            realNameRequestCode -> {
                if (resultCode == RESULT_OK) {
                    currentFragment?.onLoadSuccess()
                }
            }

            requestCodeThird -> {
                if (resultCode == RESULT_OK) {
                    currentFragment?.onLoadStart()
                }
            }

            requestCodeFourth -> {
                if (resultCode == RESULT_OK) {
                    currentFragment?.onEmpty()
                }
            }

            requestCodeFifth -> {
                if (resultCode == RESULT_OK) {
                    currentFragment?.onLoadFailed()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also runs on recreation. In that case showFragment finds the fragment already restored
        // under "InComeHome" and shows it instead of adding a second copy.
        showFragment(InComeHomeFragment(), "InComeHome")
    }

    fun navigateToRealNameAuth(realNameCorrect: Boolean, fragment: InComeCallback) {
        // Kept so that onActivityResult can reach the caller when the real-name screen returns.
        currentFragment = fragment
        ARouter.getInstance().build("/app/auth/real-name")
            .withBoolean("realNameCorrect", realNameCorrect)
            .navigation(this, realNameRequestCode)
    }

    fun showFragment(fragment: BaseFragment, tag: String, addToBackStack: Boolean = false) {
        val fm = supportFragmentManager
        // Looking the fragment up by tag lets a fragment that was already added be reused; the
        // passed instance is added only if no match exists.
        var current: Fragment? = fm.findFragmentByTag(tag)
        val transaction = fm.beginTransaction()
        val topFragment = fm.fragments.lastOrNull()
        topFragment?.let {
            // STARTED pauses the hidden fragment without stopping or destroying it.
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            transaction.hide(it)
        }

        current?.let {
            transaction.show(it)
        } ?: run {
            transaction.add(R.id.container, fragment, tag)
            current = fragment
        }
        if (addToBackStack) transaction.addToBackStack(null)
        // current cannot be null here, because it was either found by tag or set to the newly
        // added fragment.
        transaction.setMaxLifecycle(current!!, Lifecycle.State.RESUMED)
        // The commit goes through even after the state has been saved, at the cost of possibly
        // losing this change on restore.
        transaction.commitAllowingStateLoss()
    }

    fun popBackStackSafely() {
        supportFragmentManager.popBackStack()
        // popBackStack is asynchronous, so the follow-up work is posted to the main looper to run
        // after the pop is queued.
        Handler(Looper.getMainLooper()).post(
            OooO00o_2(
                14,
                supportFragmentManager
            )
        )
    }

    companion object {

        const val NO_REQUEST_CODE = 0
    }
}
