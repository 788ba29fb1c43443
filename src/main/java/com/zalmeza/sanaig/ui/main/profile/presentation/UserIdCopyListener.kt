/*
 * On a long press, copies the profile user's account ID to the clipboard as plain text and shows a
 * toast.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.blankj.utilcode.util.ToastUtils

class UserIdCopyListener(private val activity: ProfileActivity) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // With no user or no account ID nothing is copied, yet the long press is still reported as
        // handled.
        activity.user?.accountId?.let { accountId ->
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("userId", accountId)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort("用户 ID 已复制到剪切板")
        }
        return true
    }
}
