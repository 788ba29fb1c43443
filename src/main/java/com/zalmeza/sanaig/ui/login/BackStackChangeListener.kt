/*
 * On each back-stack change of the login activity, hides the title bar's left custom view if any
 * fragment is still present.
 */
package com.zalmeza.sanaig.ui.login

import android.view.View
import androidx.fragment.app.FragmentManager

class BackStackChangeListener(private val activity: LoginActivity) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        val fragments = activity.supportFragmentManager.fragments
        val lastFragment = fragments.lastOrNull()
        // An empty fragment list leaves the view unchanged.
        if (lastFragment != null) {
            lastFragment.tag
            activity.binding.titleBar.leftCustomView.visibility = View.GONE
        }
    }
}
