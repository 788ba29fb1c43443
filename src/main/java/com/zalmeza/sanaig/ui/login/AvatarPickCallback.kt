/*
 * Takes the picture selector's result, shows the first picked image's cropped file in the avatar
 * view and stores that path on the fragment. An empty result or a cancel changes nothing.
 */
package com.zalmeza.sanaig.ui.login

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.zalmeza.sanaig.library.utils.ImageLoader
import logging.Logger2

class AvatarPickCallback(private val fragment: BasicInfoFragment) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: List<LocalMedia>) {
        result.firstOrNull()?.let { localMedia ->
            try {
                Logger2.debug(localMedia.cutPath)
                Logger2.debug(localMedia.path)
                Logger2.debug(localMedia.androidQToPath)
                ImageLoader.load(
                    fragment.requireContext(),
                    2131231208,
                    fragment.binding.ivAvatar,
                    localMedia.cutPath
                )
                fragment.avatarUrl = localMedia.cutPath
                // The tip is cleared only when the fragment's pending request code is 1. Other
                // codes leave it as it is.
                if (fragment.requestCode == 1) {
                    fragment.binding.tvTip.setText("")
                }
            } catch (e: Exception) {
                // Any failure is logged and swallowed. If loading throws, avatarUrl keeps its
                // previous value, because the assignment comes after the load.
                Logger2.error(e)
            }
        }
    }

    override fun onCancel() {
    }
}
