package app.bill

import app.adapter.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.yunxin.nertc.ui.R
import util.DateFormats
import java.util.Date

class DateSectionProvider : BaseItemBinder() {
    /**
     * Type 0 marks date headers, distinct from bill rows at 1.
     */
    override val itemType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_sub

    override fun convert(holder: BaseViewHolder, o: Any) {
        if (o is DateSection) {
            // time is epoch milliseconds, as Date(Long) takes.
            val format = DateFormats.getFormat("yyyy-MM-dd").format(Date(o.time))
            holder.setText(R.id.tv_date, format)
        }
    }
}
