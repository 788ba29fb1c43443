/*
 * Binds DateSection headers, view type 0 beside the bill rows' type 1, to item_sub, showing the
 * section time as a date.
 */
package app.bill

import com.chad.library.adapter.base.provider.BaseNodeProvider as BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.yunxin.nertc.ui.R
import com.blankj.utilcode.util.TimeUtils as DateFormats
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem
import java.util.Date

class DateSectionProvider : BaseItemBinder() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_sub

    override fun convert(holder: BaseViewHolder, o: ListItem) {
        if (o is DateSection) {
            // time is read as epoch milliseconds and formatted yyyy-MM-dd, so sections from the
            // same day show the same text.
            val format = DateFormats.getSafeDateFormat("yyyy-MM-dd").format(Date(o.time))
            holder.setText(R.id.tv_date, format)
        }
    }
}
