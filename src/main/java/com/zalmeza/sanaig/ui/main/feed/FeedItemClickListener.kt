/*
 * Handles a long press on a feed card by copying that card user's accountId to the clipboard as
 * plain text and showing a short toast; as a popup cancel callback it shows the fragment's
 * no-permission state.
 */
package com.zalmeza.sanaig.ui.main.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalmeza.sanaig.library.model.FeedInfo
import com.chad.library.adapter.base.listener.OnItemLongClickListener as ItemLongClickCallback
import com.lxj.xpopup.interfaces.OnCancelListener as CancelListener

internal class FeedItemClickListener(private val feedFragment: FeedFragment) :
    ItemLongClickCallback,
    CancelListener {
    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ): Boolean {
        // Returning true when the card has no user still consumes the long press, but nothing is
        // copied and no toast appears.
        val user = (adapter.data[position] as FeedInfo).feed.user ?: return true
        val clipboard =
            feedFragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
                as ClipboardManager
        val clip = ClipData.newPlainText("userId", user.accountId)
        clipboard.setPrimaryClip(clip)
        ToastUtils.showShort("用户 ID 已复制到剪切板")
        return true
    }

    /**
     * Unlike FeedLoadMoreListener.onCancel, this does not store kUserRejectLocation.
     */
    override fun onCancel() {
        feedFragment.showNoPermission()
    }
}
