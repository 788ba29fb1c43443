/*
 * Stores submitted sign text in the pending update request and shows it through setSign; blank
 * text is accepted too.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

class HittingInputHandler(private val activity: EditProfileActivity) :
    (String) -> Unit {

    override fun invoke(text: String) {
        activity.viewModel.updateRequest.sign = text
        activity.setSign(text)
    }

}
