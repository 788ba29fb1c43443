/*
 * Binds each FeedInfo to a reused item_feed card. A card without a user is reset to blanks and the
 * default avatar. A card with a user gets the avatar, name, badges, info line and signature, and
 * its greet button reads HittingStatusStore to tell whether a greeting was already sent.
 */
package com.zalmeza.sanaig.ui.main.feed

import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.FeedInfo
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.usecase.HittingStatusStore

/** Cards of the nearby feed; the greet button shows whether this user was greeted already. */
class FeedAdapter : BaseQuickAdapter<FeedInfo, BaseViewHolder>(R.layout.item_feed) {
    override fun convert(holder: BaseViewHolder, item: FeedInfo) {
        // Holders are recycled, so every field a user card sets is reset here; otherwise a blank
        // card would show the previous user.
        val user = item.feed.user ?: run {
            // Clearing the Glide request stops an earlier load for this holder from landing on the
            // default avatar set next.
            Glide.with(holder.itemView).clear(holder.getView<ImageView>(R.id.iv_feed_avatar))
            holder.setImageResource(R.id.iv_feed_avatar, R.drawable.nim_avatar_default)
                .setText(R.id.tv_feed_name, "")
                .setGone(R.id.iv_feed_real_people, true)
                .setGone(R.id.iv_feed_online, true)
                .setText(R.id.tv_feed_info, "")
                .setText(R.id.tv_feed_sign, "")
            holder.getView<Button>(R.id.iv_hit).apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_hitting, 0, 0, 0)
                setText(R.string.feed_hit)
            }
            return
        }
        Glide.with(holder.itemView).load(user.getAvatarUrl(ImageSize.THUMBNAIL))
            .placeholder(R.drawable.nim_avatar_default).into(holder.getView<ImageView>(R.id.iv_feed_avatar))
        holder.setText(R.id.tv_feed_name, user.userName)
            .setGone(R.id.iv_feed_real_people, !user.realPeopleAuth)
            .setGone(R.id.iv_feed_online, !user.online)
            .setText(R.id.tv_feed_info, listOfNotNull(user.ageDesc, user.location).joinToString(" | "))
            .setText(R.id.tv_feed_sign, user.sign)
        // optBoolean gives false for an imId with no entry, so a user missing from the store shows
        // the plain greet button.
        val sent = HittingStatusStore.instance.payload.optBoolean(user.imId)
        holder.getView<Button>(R.id.iv_hit).apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(if (sent) R.drawable.id_ic_hellos_sent else R.drawable.ic_hitting, 0, 0, 0)
            setText(if (sent) R.string.lib_chat_hitting_state_sent else R.string.feed_hit)
        }
    }
}
