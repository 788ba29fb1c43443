package billlist

import app.adapter.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.yunxin.nertc.ui.R
import listitem.ListItem
import util.DateFormats
import java.util.Date

class BillItemProvider : BaseItemBinder() {
    override fun getLayoutId(): Int {
        return 2131493030
    }

    override fun getItemViewType(): Int {
        return 1;
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        // Throws if data is not a ListItem; any other ListItem leaves the views untouched.
        val item = data as ListItem
        if (item is BillInfoItem) {
            val billInfo = item.info
            helper.setText(R.id.amount, billInfo.amount)
            helper.setText(R.id.tv_title, billInfo.description)
            // Date(Long) reads this as milliseconds since the epoch.
            val timestamp = billInfo.timestamp
            // Shows a 24-hour time only, e.g. "14:05".
            val format = DateFormats.dateFormat("HH:mm")
            val timeString = format.format(Date(timestamp))
            // An empty source gives just the time; otherwise the source follows a dot separator.
            val desString = if (billInfo.source.isNotEmpty()) {
                "$timeString · 来自${billInfo.source}"
            } else {
                timeString
            }
            helper.setText(R.id.tv_des, desString)
        }
    }
}
