package com.zalmeza.sanaig.ui.invite

import com.zalmeza.sanaig.library.model.UserInvitationInfo
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer

/**
 * Posts the result of an invite request. [index] 0 publishes the loaded
 * invite info, any other value marks the binding as finished.
 */
class BindInviteResultConsumer(
    @JvmField val viewModel: BindInviteCodeViewModel,
    @JvmField val index: Int
) : ValueConsumer<Any> {
    override fun accept(o: Any) {
        when (index) {
            0 -> {
                // Index 0 needs a UserInvitationInfo argument or the cast throws.
                val info = o as UserInvitationInfo
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(isLoading = false, inviteInfo = info))
            }
            else -> {
                // The argument is ignored; any success ends binding, with no invite info kept.
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(isLoading = false, isFinish = true, success = true))
            }
        }
    }
}
