/*
 * Permission callback for real-person auth. On denial it shows a toast. On grant it opens the
 * camera for an image and hands the result to AuthPhotoResultListener. Both paths then call
 * OooO0O0 on any popup in popupRef.
 */
package com.zalmeza.sanaig.ui.auth

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.core.BasePopupView
import com.zalmeza.sanaig.utils.ImageEngineFactory as PictureImageEngine
import kotlin.jvm.internal.Ref

class RealPeopleAuthPermissionCallback(
    private val activity: RealPeopleAuthActivity,
    private val popupRef: Ref.ObjectRef<BasePopupView?>,
) : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        ToastUtils.showShort("没有权限无法进行真人认证")
        popupRef.element?.OooO0O0()
    }

    override fun onGranted() {
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(PictureImageEngine.create())
            .isCameraAroundState(true)
            .isCompress(true)
            .forResult(AuthPhotoResultListener(activity))

        // Called right after the camera is launched, without waiting for the photo result.
        popupRef.element?.OooO0O0()
    }


}
