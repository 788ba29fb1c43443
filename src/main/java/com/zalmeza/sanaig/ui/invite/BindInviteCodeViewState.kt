package com.zalmeza.sanaig.ui.invite

import com.zalmeza.sanaig.library.model.UserInvitationInfo

/**
 * Each post replaces all fields; unset ones fall back to these defaults.
 */
data class BindInviteCodeViewState(
    val error: Throwable? = null,
    val isLoading: Boolean = false,
    val isFinish: Boolean = false,
    val inviteInfo: UserInvitationInfo? = null,
    // Whether the account has an invite code bound; null while the answer is pending.
    val success: Boolean? = null
)
