package com.zalmeza.sanaig.ui.login

import com.lxj.xpopup.interfaces.OnCancelListener
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.model.Gender
import events.NoOpObject
import logging.Logger2
import rxfunctions.Consumer

class GenderSelectListener(private val fragment: BasicInfoFragment) : Consumer<Any>, OnCancelListener {

    override fun accept(event: Any) {
        // The event must be the clicked view id as an Int; any other id leaves gender unchanged.
        val id = event as Int
        Logger2.debug("updateGender $id")
        when (id) {
            R.id.tv_confirm -> fragment.gender = Gender.MALE
            R.id.tv_cancel -> fragment.gender = Gender.FEMALE
        }
        if (
            fragment.gender != null &&
            fragment.requestCode == 3
        ) {
            fragment.binding.nickname.setText("")
        }
    }

    /**
     * Dismissing the popup without a choice pushes a placeholder into citySubject.
     */
    override fun onCancel() {
        fragment.viewModel.citySubject.onNext(NoOpObject)
    }
}
