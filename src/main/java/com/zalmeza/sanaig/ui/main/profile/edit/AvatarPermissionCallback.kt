/*
 * Opens a single-image gallery picker once gallery permission is granted, with a camera option and
 * a forced 1:1 crop, and hands the cropped file's path to the caller's callback. If permission is
 * denied, it shows a toast instead. Both outcomes then call OooO0O0 on whatever popup popupRef
 * holds at that moment, and skip that call if the reference is still null. AvatarResultListener
 * receives the picker result, and cancelling does nothing.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lxj.xpopup.core.BasePopupView
import com.zalmeza.sanaig.utils.ImageEngineFactory
import logging.Logger2
import kotlin.jvm.internal.Ref

/**
 * 相册权限回调：授权后选择并裁剪一张图片
 */
class AvatarPermissionCallback(
    private val activity: EditProfileActivity,
    private val popupRef: Ref.ObjectRef<BasePopupView?>,
    private val callback: (String) -> Unit
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        // One image is selected and cropping is on with a 1:1 aspect ratio, so the result listener
        // reads cutPath rather than path.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageEngineFactory.get())
            .isCamera(true).isGif(false).isZoomAnim(false)
            .selectionMode(1).isSingleDirectReturn(true)
            .isPageStrategy(true)
            .isPreviewImage(false).isEnableCrop(true)
            .withAspectRatio(1, 1).showCropFrame(true)
            .rotateEnabled(true).scaleEnabled(true)
            .forResult(AvatarResultListener(callback))

        // Runs right after the picker is launched, not after a result comes back.
        popupRef.element?.OooO0O0()
    }

    /**
     * 相册授权拒绝
     */
    override fun onDenied() {
        ToastUtils.showShort("\u9009\u62e9\u7167\u7247\u9700\u8981\u76f8\u518c\u6743\u9650")
        popupRef.element?.OooO0O0()
    }

    /**
     * The picker calls this listener when it returns; it is not tied to the permission callback's
     * popup.
     */
    class AvatarResultListener(private val callback: (String) -> Unit) :
        OnResultCallbackListener<LocalMedia> {

        override fun onResult(result: MutableList<LocalMedia>) {
            // Only the first item is used, and an empty list never reaches the callback.
            val media = result.firstOrNull()
            if (media != null) {
                try {
                    Logger2.debug(media.cutPath)
                    Logger2.debug(media.path)
                    Logger2.debug(media.androidQToPath)
                    // Any exception thrown while logging or inside the callback is caught and
                    // logged here, so it never reaches the picker.
                    callback(media.cutPath)
                } catch (e: Exception) {
                    Logger2.error(e)
                }
            }
        }

        override fun onCancel() {

        }

    }

}
