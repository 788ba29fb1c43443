/*
 * Plays a given file on the music stream through the profile fragment's audio player, and does
 * nothing once the weakly held fragment has been collected.
 */
package com.zalmeza.sanaig.ui.main.profile

import android.media.AudioManager
import java.io.File
import java.lang.ref.WeakReference

class PlayerFileCallback(private val fragmentRef: WeakReference<ProfileFragment>) : (File) -> Unit {

    override fun invoke(file: File) {
        val path = file.absolutePath
        val fragment = fragmentRef.get()
        if (fragment != null) {
            fragment.audioPlayer.setDataSource(path)
            fragment.audioPlayer.start(AudioManager.STREAM_MUSIC)
        }
    }
}
