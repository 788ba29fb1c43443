/*
 * Pages a gift list into grids of four columns, one GridView per page. Each grid is backed by an
 * AVGiftGridAdapter that starts at page times four. The gifts live in a companion list, so every
 * pager and grid adapter reads the same data. setDataList replaces it. A tapped cell that holds a
 * Gift is forwarded to listener.
 */
package com.netease.yunxin.nertc.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.viewpager.widget.PagerAdapter
import com.zalmeza.sanaig.library.model.Gift
import kotlin.math.ceil
import com.blankj.utilcode.util.SizeUtils as o00Ooo_2

class AVGiftPageAdapter(private val context: Context) : PagerAdapter() {

    var listener: IAVGiftSelectedListener? = null

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        container.removeView(view)
    }

    override fun getCount(): Int {
        // For example, 9 gifts gives ceil(2.25) = 3 pages. An empty list still yields 1 page, so
        // the pager shows an empty grid.
        val ceil = ceil((dataList.size * 1.0) / 4).toInt()
        return if (ceil == 0) 1 else ceil
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = GridView(context)
        // Each page starts at position * 4, which matches the four columns set below.
        view.setAdapter(AVGiftGridAdapter(context, position * 4))
        view.setOnItemClickListener { parent, view, position, id ->
            val itemAtPosition = parent.adapter.getItem(position)
            // getItem returns null for indices outside the list, so only real Gift values reach
            // the listener.
            if (itemAtPosition is Gift) {
                listener?.onGiftSelected(itemAtPosition)
            }
        }
        view.setNumColumns(4)
        view.setHorizontalSpacing(o00Ooo_2.dp2px(2.0f))
        view.setVerticalSpacing(o00Ooo_2.dp2px(2.0f))
        view.setGravity(Gravity.CENTER)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem uses the page view itself as the page key.
        return view == obj
    }

    fun setDataList(data: List<Gift>) {
        dataList.clear()
        dataList.addAll(data)
        // The shared list is replaced in place, so existing grid adapters read the new contents on
        // their next bind.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * This list sits in the companion, so all instances of both adapters share one list.
         */
        private val dataList: MutableList<Gift> = mutableListOf()

        fun getGift(index: Int): Gift? {
            return if (index >= 0 && index < dataList.size) {
                dataList[index]
            } else {
                null
            }
        }

        fun getGiftCount(): Int {
            return dataList.size
        }
    }
}
