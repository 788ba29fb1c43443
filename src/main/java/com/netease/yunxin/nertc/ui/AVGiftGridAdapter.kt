/*
 * Binds one pager page of at most four gift cells. It reads gifts from the list shared in
 * AVGiftPageAdapter's companion, starting at startIndex. Cells reuse their inflated views through
 * a holder stored in the view tag.
 */
package com.netease.yunxin.nertc.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zalmeza.sanaig.library.utils.ImageLoader
import logging.Logger2

class AVGiftGridAdapter(private val context: Context, private val startIndex: Int) : BaseAdapter() {

    /**
     * This maps a cell to the shared list. For example, on the page starting at 8, cell 2 shows
     * gift 10.
     */
    private fun getGiftPosition(position: Int): Int = startIndex + position

    override fun getCount(): Int {
        // With 10 gifts and startIndex 8, remaining is 2, so the page has two cells. With
        // startIndex 0 the count is capped at 4.
        val remaining = AVGiftPageAdapter.getGiftCount() - startIndex
        return minOf(remaining, 4)
    }

    override fun getItem(position: Int): Any? = AVGiftPageAdapter.getGift(getGiftPosition(position))

    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val viewHolder: AVGiftGridViewHolder?
        
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_av_gift, null)
            val imageView = view.findViewById<ImageView>(R.id.iv_gift_icon)
            val textViewTitle = view.findViewById<TextView>(R.id.tv_gift_title)
            val textViewAmount = view.findViewById<TextView>(R.id.tv_gift_amount)
            viewHolder = AVGiftGridViewHolder(imageView, textViewTitle, textViewAmount)
            view.setTag(viewHolder)
        } else {
            viewHolder = view.getTag() as AVGiftGridViewHolder?
        }
        
        try {
            // An index outside the shared list returns the view without binding it.
            val gift = AVGiftPageAdapter.getGift(getGiftPosition(position)) ?: return view
            if (viewHolder != null) {
                viewHolder.textViewTitle.setText(gift.title)

                viewHolder.textViewAmount.setText(
                    gift.amount.toString() + " 金币"
                )
                
                ImageLoader.load(
                    viewHolder.imageView,
                    gift.iconUrl,
                    R.drawable.nim_default_img,
                    8
                )
            }
            
            return view
        } catch (e: Throwable) {
            Logger2.broadcaster.error(e)
            return view
        }
    }
}
