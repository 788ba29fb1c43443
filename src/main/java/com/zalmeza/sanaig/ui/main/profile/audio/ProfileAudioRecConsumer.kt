/*
 * Posts loading progress and results to ProfileAudioRecViewModel: kind 0 ignores its input and
 * posts LOADING with no payload, and any other kind expects a User and posts SUCCESS carrying its
 * voiceSign.
 */
package com.zalmeza.sanaig.ui.main.profile.audio

import com.zalmeza.sanaig.library.model.User
import io.reactivex.rxjava3.functions.Consumer

class ProfileAudioRecConsumer(
    val model: ProfileAudioRecViewModel,
    val kind: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                model.liveData.postValue(
                    ProfileAudioRecViewModel.ProfileAudioRecState(ProfileAudioRecViewModel.Status.LOADING, null)
                )
            }
            else -> {
                // A non-User value here throws a ClassCastException before any state is posted.
                val user = t as User
                model.liveData.postValue(
                    ProfileAudioRecViewModel.ProfileAudioRecState(ProfileAudioRecViewModel.Status.SUCCESS, user.voiceSign)
                )
            }
        }
    }
}
