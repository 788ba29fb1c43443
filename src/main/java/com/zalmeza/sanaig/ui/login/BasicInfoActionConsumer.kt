/*
 * Handles one of two basic-info inputs, chosen by mode. Mode 0 takes city text. Any other mode
 * checks the avatar, then either opens a confirm popup or emits the avatar path on the view
 * model's genderSubject.
 */
package com.zalmeza.sanaig.ui.login

import com.lxj.xpopup.XPopup
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import io.reactivex.rxjava3.functions.Consumer

class BasicInfoActionConsumer(
    private val fragment: BasicInfoFragment,
    private val mode: Int
) : Consumer<Any> {

    override fun accept(event: Any) {
        when (mode) {
            0 -> {
                // In mode 0 the event must be a CharSequence. It is trimmed, so whitespace-only
                // input leaves cityName blank.
                fragment.cityName = (event as CharSequence).toString().trim()
                // The tip is cleared only when a non-blank city arrives while requestCode is 2.
                if (
                    !fragment.cityName.isNullOrBlank() &&
                    fragment.requestCode == 2
                ) {
                    fragment.binding.tvTip.setText("")
                }
            }
            else -> {
                if (fragment.avatarUrl.isNullOrBlank()) {
                    // A null or blank avatar opens an XPopup confirm. Its confirm goes to
                    // RxCallbackHandler and its cancel goes to GenderSelectListener.
                    XPopup.Builder(fragment.requireContext()).asConfirm(
                        fragment.getString(2131820559),
                        fragment.getString(2131821053),
                        fragment.getString(2131821051),
                        fragment.getString(2131821052),
                        RxCallbackHandler(6),
                        GenderSelectListener(fragment),
                        false,
                        R.layout.popup_confirm
                    ).show()
                } else {
                    // The blank check above guarantees avatarUrl is non-null here.
                    fragment.viewModel.genderSubject.onNext(fragment.avatarUrl!!)
                }
            }
        }
    }
}
