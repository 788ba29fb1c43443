/*
 * Moves the album pager to the given position without animation, finding the pager by view ID on
 * each call.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation

import androidx.viewpager2.widget.ViewPager2

import com.zalmeza.sanaig.R

class AlbumPageSelector(private val activity: ProfileActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.findViewById<ViewPager2>(R.id.user_album_pager).setCurrentItem(position, false)
    }
}
