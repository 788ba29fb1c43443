/*
 * Sets the fragment's gender from a selected radio button id and clears the tip under request code
 * 3. As a popup cancel listener, it emits on citySubject instead.
 */
package com.zalmeza.sanaig.ui.login

import com.lxj.xpopup.interfaces.OnCancelListener
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import kotlin.Unit as NoOpObject
import logging.Logger2
import io.reactivex.rxjava3.functions.Consumer

class GenderSelectListener(private val fragment: BasicInfoFragment) : Consumer<Any>, OnCancelListener {

    override fun accept(event: Any) {
        // The event must be an Int view id. Ids other than the two radio buttons leave gender
        // unchanged.
        val id = event as Int
        Logger2.debug("updateGender $id")
        when (id) {
            R.id.rb_male -> fragment.gender = Gender.MALE
            R.id.rb_female -> fragment.gender = Gender.FEMALE
        }
        if (
            fragment.gender != null &&
            fragment.requestCode == 3
        ) {
            fragment.binding.tvTip.setText("")
        }
    }

    override fun onCancel() {
        fragment.viewModel.citySubject.onNext(NoOpObject)
    }
}
