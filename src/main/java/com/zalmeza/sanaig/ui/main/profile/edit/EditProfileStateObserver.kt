/*
 * Observer whose action number picks its job. Action 0 mirrors an EditPageState on screen, and any
 * other value ignores the emitted value and calls refreshWechatInfo.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils

class EditProfileStateObserver(
    private val activity: EditProfileActivity,
    private val action: Int
) : Observer<Any> {

    override fun onChanged(value: Any) {
        if (action == 0) {
            // Action 0 must only observe a source that emits EditPageState; any other type throws
            // ClassCastException here.
            val state = value as ProfileEditViewModel.EditPageState
            if (state.loading) {
                activity.showLoading()
            } else {
                activity.dismissLoading()
            }
            // Runs after the loading state is applied, and a non-blank message is still toasted
            // even when the screen finishes.
            if (state.finish) {
                activity.finish()
            }
            state.message?.takeIf { !it.isBlank() }?.let {
                ToastUtils.showShort(it)
            }
        } else {
            activity.refreshWechatInfo()
        }
    }

}
