/*
 * One click listener type shared by several views, where actionType picks the behaviour: 0 opens
 * the real-people route for a result under activity.requestCode, 1 toggles playback of the voice
 * clip, 2 shows primaryDialog, and any other value shows secondaryDialog.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.media.AudioManager
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class ProfileEditClickListener(
    private val activity: EditProfileActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionType) {
            0 -> ARouter.getInstance().build("/app/auth/real-people")
                .navigation(
                    activity,
                    activity.requestCode
                )
            1 -> {
                val mAudioPlayer = activity.audioPlayer.value
                // Stops if the clip is playing and otherwise starts it again on the music stream.
                if (mAudioPlayer.isPlaying) {
                    mAudioPlayer.stop()
                } else {
                    mAudioPlayer.start(AudioManager.STREAM_MUSIC)
                }
            }
            2 -> activity.primaryDialog.value.show()
            else -> activity.secondaryDialog.value.show()
        }
    }
}
