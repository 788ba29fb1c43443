/*
 * Deferred action that shows the affinity-reached dialog for the captured AffinityInfo when
 * invoked.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.AffinityInfo

class UnlockAffinityAction (
    private val activity: UnlockWechatActivity,
    private val affinityInfo: AffinityInfo,
) : () -> Unit {
    override fun invoke() {
        activity.showAffinityReachedDialog(affinityInfo)
    }
}
