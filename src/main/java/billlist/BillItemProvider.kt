/*
 * Binds bill entries to list rows. For each BillInfoItem it fills the amount and title views and
 * builds a description from the entry's time and optional source.
 */
package billlist

import com.chad.library.adapter.base.provider.BaseNodeProvider as BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.yunxin.nertc.ui.R
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem
import com.blankj.utilcode.util.TimeUtils as DateFormats
import java.util.Date

class BillItemProvider : BaseItemBinder() {
    override val layoutId: Int
        get() = 2131493030

    override val itemViewType: Int
        get() = 1

    /**
     * Reads the BillInfo once and writes three text views on the given holder.
     */
    override fun convert(helper: BaseViewHolder, data: ListItem) {
        // Any ListItem other than a BillInfoItem leaves the views untouched.
        val item = data
        if (item is BillInfoItem) {
            val billInfo = item.info
            helper.setText(R.id.amount, billInfo.amount)
            helper.setText(R.id.tv_title, billInfo.description)
            val timestamp = billInfo.timestamp
            val format = DateFormats.getSafeDateFormat("HH:mm")
            val timeString = format.format(Date(timestamp))
            // The timestamp is read as milliseconds and shown as 24-hour time: 09:05 with source
            // "S" gives "09:05 · 来自S", and with an empty source just "09:05".
            val desString = if (billInfo.source.isNotEmpty()) {
                "$timeString · 来自${billInfo.source}"
            } else {
                timeString
            }
            helper.setText(R.id.tv_des, desString)
        }
    }
}
