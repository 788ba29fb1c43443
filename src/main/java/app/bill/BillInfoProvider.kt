/*
 * Binds BillInfoItem nodes, view type 1, to the item_bill layout, filling amount, description and
 * a time line built from the timestamp and an optional source.
 */
package app.bill

import com.chad.library.adapter.base.provider.BaseNodeProvider as BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.yunxin.nertc.ui.R
import com.blankj.utilcode.util.TimeUtils as DateFormats
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem
import java.util.Date

class BillInfoProvider : BaseItemBinder() {
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_bill

    /**
     * Nodes of any other class leave the view holder untouched.
     */
    override fun convert(holder: BaseViewHolder, o: ListItem) {
        if (o is BillInfoItem) {
            val billInfo = o.billInfo
            holder.setText(R.id.tv_amount, billInfo.amount)
            holder.setText(R.id.tv_title, billInfo.description)
            val timeStamp = billInfo.timestamp
            // Date(Long) reads the timestamp as epoch milliseconds; only hour and minute are
            // shown.
            val date = Date(timeStamp)
            val format = DateFormats.getSafeDateFormat("HH:mm").format(date)
            val source = billInfo.source
            // A bill at 14:05 with source S shows "14:05 · " plus the prefix and S, while an empty
            // source leaves just "14:05".
            holder.setText(
                R.id.tv_time,
                if (source.isNotEmpty()) "$format · 来自$source" else format
            )
        }
    }
}
