/*
 * Handles taps on the editor's photo grid: type 0 picks an image and appends it to the ViewModel's
 * images, any other type opens a replace/delete/cancel bottom list, and onPopupOption takes the
 * chosen index. Every list change is followed by publishImages.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zalmeza.sanaig.library.network.ProfileUploadCallback
import kotlin.jvm.internal.Ref
import app.session.UserSession

/**
 * 选择头像图片
 * 选择图片后，更新照片列表
 * 如果更换的是第一张照片且用户已通过真人认证，将会警告用户是否更换头像
 * 删除头像时，如果仅有一张头像，将提示让用户保留至少一张头像
 * 否则执行删除操作
 */
class ImagePickAction(private val activity: EditProfileActivity) :
    (Int, ProfileEditViewModel.PhotoImage?) -> Unit {

    // 弹窗选项的回调处理
    companion object {
        @JvmStatic
        fun onReplaceClick(activity: EditProfileActivity, target: ProfileEditViewModel.PhotoImage) {
            activity.pickImage {
                activity.viewModel.replaceImage(target, it)
            }
        }

        @JvmStatic
        fun onPopupOption(activity: EditProfileActivity, photoImage: ProfileEditViewModel.PhotoImage?, temp: Ref.ObjectRef<BasePopupView?>, idx: Int, text: String?) {
            when (idx) {
                0 -> { // 替换照片
                    val model = activity.viewModel
                    // For the first photo of a real-person-authed user the picker opens only from
                    // the confirm callback, so dismissing the dialog changes nothing.
                    if (model.images.indexOf(photoImage!!) == 0 && UserSession.isRealPeopleAuthed()) {
                        val callBack = OnConfirmListener {
                            onReplaceClick(activity, photoImage)
                        }
                        XPopup.Builder(activity).asConfirm("确定更换头像？", "请保证头像是真人认证的本人。盗用他人头像，将会失去真人认证资格，聊天搭讪也会受到限制。", callBack).show()
                    } else onReplaceClick(activity, photoImage)
                }

                1 -> { // 删除照片
                    val model = activity.viewModel
                    val image = photoImage!!
                    // Deleting is refused at one photo, so the list never becomes empty; e.g. size
                    // 2 removes and republishes, size 1 shows a toast.
                    if (model.images.size > 1) {
                        model.images.remove(image)
                        model.publishImages()
                    } else ToastUtils.showShort("必须保留一个头像")
                }

                else -> // 取消
                    temp.element?.OooO0O0()
            }
        }
    }

    override fun invoke(clickType: Int, photoImage: ProfileEditViewModel.PhotoImage?) {
        if (clickType == 0) { // 新增照片
            activity.pickImage { url ->
                val model = activity.viewModel
                // 同一路径的图片只加入一次
                if (model.images.firstOrNull { it.url == url } == null && model.images.add(ProfileEditViewModel.PhotoImage(null, url))) {
                    model.publishImages()
                }
            }
            return
        }
        // The holder is filled only after show() returns, and onPopupOption's cancel branch reads
        // the popup through such a holder; photoImage!! throws if a non-add tap comes without an
        // image.
        val xPopup = Ref.ObjectRef<BasePopupView?>()
        val options = arrayOf("替换照片", "删除照片", "取消")
        with(ProfileUploadCallback(activity, photoImage!!, xPopup)) {
            xPopup.element = XPopup.Builder(activity).asBottomList("", options, null, -1, this).show()
        }
    }
}
