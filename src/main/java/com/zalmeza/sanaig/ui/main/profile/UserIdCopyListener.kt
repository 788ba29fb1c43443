/*
 * On a long press of the view it is attached to, copies the session's account ID to the clipboard
 * as plain text and shows a short toast.
 */
package com.zalmeza.sanaig.ui.main.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.session.UserSession
import com.blankj.utilcode.util.ToastUtils

class UserIdCopyListener(private val fragment: ProfileFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val context = fragment.requireContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("userId", UserSession.getAccountId())
        clipboard.setPrimaryClip(clip)
        ToastUtils.showShort("你的 ID 已复制到剪切板")
        // Returning true marks the long press as consumed.
        return true
    }
}
