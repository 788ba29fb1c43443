/*
 * Forwards the gallery permission outcome to the fragment, then dismisses the popup held in
 * popupRef, if there is one. The popup is read when the callback runs, so it can be set after
 * construction.
 */
package com.zalmeza.sanaig.ui.login

import com.blankj.utilcode.util.PermissionUtils
import com.lxj.xpopup.core.BasePopupView
import kotlin.jvm.internal.Ref

class PermissionResultListener(
    private val fragment: BasicInfoFragment,
    private val popupRef: Ref.ObjectRef<BasePopupView?>
) : PermissionUtils.SimpleCallback {

    override fun onDenied() {
        fragment.handleGalleryPermission(false)
        popupRef.element?.dismiss()
    }

    override fun onGranted() {
        fragment.handleGalleryPermission(true)
        popupRef.element?.dismiss()
    }
}
