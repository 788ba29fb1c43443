/*
 * Binds group header rows for a node-based list, choosing layout and data by the type passed in:
 * type 0 sets a GroupItem's title, any other type formats a BillGroup's timestamp as a date.
 */
package ui.adapter

import com.chad.library.adapter.base.provider.BaseNodeProvider as BaseItemBinder
import billlist.BillGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.yunxin.nertc.ui.R
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem
import com.blankj.utilcode.util.TimeUtils as DateFormats
import java.util.Date

/**
 * 分组标题 Item：一个适配器内根据 type 写同一个 convert 实现多个 ViewHolder 形态。
 *
 * - type = 0 —— 渲染 [GroupItem] 的标题
 * - 其它 type —— 渲染 [BillGroup]（账单日期分组头）
 */
class SimpleItemBinder(private val type: Int) : BaseItemBinder() {

    override val layoutId: Int
        get() = if (type == 0) R.layout.item_message_group_title else R.layout.item_bill_group_title

    /**
     * Returns 0 for both layouts, which TaskViewBinder uses to detect a header after a task row.
     */
    override val itemViewType: Int
        get() = 0

    override fun convert(holder: BaseViewHolder, data: ListItem) {
        if (type == 0) {
            bindItem(holder, data)
        } else {
            bindItem(holder, data)
        }
    }

    fun bindItem(holder: BaseViewHolder, data: ListItem) {
        if (type == 0) {
            if (data is GroupItem) {
                holder.setText(R.id.txt_date, data.title)
            }
        } else {
            if (data is BillGroup) {
                // timestamp is read as epoch milliseconds, e.g. 0 formats as 1970-01-01 in a UTC
                // zone.
                holder.setText(R.id.txt_date, DateFormats.getSafeDateFormat("yyyy-MM-dd").format(Date(data.timestamp)))
            }
        }
    }
}
