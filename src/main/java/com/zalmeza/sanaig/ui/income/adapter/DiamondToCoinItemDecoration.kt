/*
 * Sets the margins of exchange grid items by adapter position, treating even positions as the left
 * column and odd ones as the right, and gives every item a 12dp top gap.
 */
package com.zalmeza.sanaig.ui.income.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils as DensityUtil

class DiamondToCoinItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val targetPosition = parent.getChildAdapterPosition(view)
        // Position 2 gets only a 15dp left inset, while position 3 gets 12dp left and 15dp right.
        // A view without an adapter position returns -1, and since -1 % 2 is -1 it takes the
        // right-column branch.
        if (targetPosition % 2 == 0) { //左边第一个
            outRect.left = DensityUtil.dp2px(15F)
        } else {
            outRect.left = DensityUtil.dp2px(12F)
            outRect.right = DensityUtil.dp2px(15F)
        }
        outRect.top = DensityUtil.dp2px(12F)
    }
}
