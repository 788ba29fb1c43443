/*
 * Backs a card stack with a plain BaseAdapter: items holds the cards in display order, getView
 * binds one FeedInfo per position, and the two buttons report that position through
 * onScrollListener.
 */
package com.zalmeza.sanaig.ui.newuser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.FeedInfo
import com.zalmeza.sanaig.library.model.ImageSize

/** Cards of nearby users (FeedInfo items); the two buttons of a card like or pass over its user. */
class NewUserAdapter : BaseAdapter() {
    /**
     * Typed Any, yet getView casts each item to FeedInfo, so only FeedInfo objects may be added.
     */
    val items: MutableList<Any> = mutableListOf()
    var onScrollListener: OnCardScrollListener? = null

    override fun getCount() = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled card view when given one; the listeners are set again below, so they
        // carry the current position.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_new_user, parent, false)
        val user = (items[position] as FeedInfo).feed.user
        Glide.with(view).load(user?.getAvatarUrl(ImageSize.ORIGINAL)).placeholder(R.drawable.nim_avatar_default)
            .into(view.findViewById<ImageView>(R.id.iv_avatar))
        view.findViewById<TextView>(R.id.tv_user_name).text = user?.userName
        // A missing age or location is dropped along with the separator, e.g. age "25" with no
        // location shows just "25".
        view.findViewById<TextView>(R.id.tv_user_info).text = listOfNotNull(user?.ageDesc, user?.location).joinToString(" | ")
        view.findViewById<View>(R.id.sex_left).setOnClickListener { onScrollListener?.onFlingLeft(this, position) }
        view.findViewById<View>(R.id.sex_right).setOnClickListener { onScrollListener?.onFlingRight(this, position) }
        return view
    }
}
