// Stand-in for the NetEase IM UIKit (not served): avatar image loaded from the kit's user profiles.
package com.netease.nim.uikit.common.ui.imageview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.netease.nim.uikit.api.NimUIKit

class HeadImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /** Shows the avatar of [account]'s profile (nothing without one). */
    fun loadBuddyAvatar(account: String?) {
        Glide.with(this).load(NimUIKit.getUserInfoProvider().getUserInfo(account)?.avatar).into(this)
    }
}
