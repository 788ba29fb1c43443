/*
 * Takes the first picked item's compressed path and hands it with the held activity to
 * RealPeopleAuthActivity.uploadPhoto; exceptions are logged, not rethrown, and cancel does
 * nothing.
 */
package com.zalmeza.sanaig.ui.auth

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import logging.Logger2

/**
 * 认证照片选择结果。
 *
 * <p>持有宿主 Activity，取出压缩后的文件路径并触发上传。
 */
class AuthPhotoResultListener(
    private val activity: RealPeopleAuthActivity,
) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: MutableList<LocalMedia>) {
        try {
            // An empty result gives null here, so nothing is uploaded.
            val localMedia = result.firstOrNull()
            if (localMedia != null) {
                val filePath = localMedia.compressPath
                RealPeopleAuthActivity.uploadPhoto(activity, filePath)
            }
        } catch (exception: Exception) {
            Logger2.broadcaster.error(exception,)
        }
    }

    override fun onCancel() {
        // 取消不处理
    }
}
