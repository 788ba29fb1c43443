// Stand-in for XPopup's entry point: builds the confirm and bottom-list popups the app asks for.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener

object XPopup {
    class Builder(private val context: Context) {
        fun asConfirm(title: CharSequence?, content: CharSequence?, confirmListener: OnConfirmListener?) =
            asConfirm(title, content, null, null, confirmListener, null, false, 0)

        /**
         * Unlike XPopup's Builder, which hands the popup options it has gathered to each popup it
         * builds, this Builder holds no options, so every popup keeps its own default PopupInfo.
         */
        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelText: CharSequence?, confirmText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean, bindLayoutId: Int
        ) = ConfirmPopupView(context, bindLayoutId).setTitleContent(title, content, null).setCancelText(cancelText)
            .setConfirmText(confirmText).setListener(confirmListener, cancelListener).also { it.isHideCancel = isHideCancel }

        fun asBottomList(
            title: CharSequence?, data: Array<String>, iconIds: IntArray?, checkedPosition: Int, selectListener: OnSelectListener?
        ) = BottomListPopupView(context).also {
            it.Oooo000 = title
            it.Oooo00O = data
            it.Oooo00o = iconIds
            it.Oooo0O0 = checkedPosition
            it.Oooo0 = selectListener
        }
    }
}
