/*
 * Binds NimUserInfo entries to item_black rows, showing the account's avatar through
 * HeadImageView.loadBuddyAvatar and the user's name. BaseQuickAdapter holds the list as Any, so
 * convert casts each item back to NimUserInfo.
 */
package com.zalmeza.sanaig.ui.main.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.nim.uikit.common.ui.imageview.HeadImageView
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.zalmeza.sanaig.R

class BlackListAdapter(
    data: ArrayList<NimUserInfo>,
) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_black, data as MutableList<Any>) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        val data = item as NimUserInfo
        val head = holder.getView<HeadImageView>(R.id.img_head)
        head.loadBuddyAvatar(data.account)
        holder.setText(R.id.txt_name,data.name)
    }
}
