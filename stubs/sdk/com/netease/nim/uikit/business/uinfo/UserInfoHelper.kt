// Stand-in for the NetEase IM UIKit (not served): display names from the kit's user profiles.
package com.netease.nim.uikit.business.uinfo

import com.netease.nim.uikit.api.NimUIKit

object UserInfoHelper {
    /** The profile's name, or the account itself when there is no name. */
    @JvmStatic
    fun getUserDisplayName(account: String?): String =
        NimUIKit.getUserInfoProvider().getUserInfo(account)?.name?.takeIf { it.isNotEmpty() } ?: account.orEmpty()
}
