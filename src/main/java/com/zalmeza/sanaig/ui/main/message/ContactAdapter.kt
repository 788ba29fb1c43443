/*
 * Binds User items to item_contact rows, showing the thumbnail avatar through ImageLoader with the
 * default NIM avatar drawable, plus the user name. Items are held as Any for BaseQuickAdapter, so
 * convert casts each one back to User; any other type would throw.
 */
package com.zalmeza.sanaig.ui.main.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.utils.ImageLoader

class ContactAdapter(
    data: ArrayList<User>,
) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_contact, data as MutableList<Any>) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        val user = item as User
        val img = holder.getView<ImageView>(R.id.iv_avatar)
            // When there is no thumbnail URL, Glide loads null and shows the default avatar.
            ImageLoader.load(img,user.getAvatarUrl(ImageSize.THUMBNAIL),com.netease.yunxin.nertc.ui.R.drawable.nim_avatar_default,16)
        // Writes userName into the row's name field.
        holder.setText(R.id.txt_name,user.userName)
    }
}
