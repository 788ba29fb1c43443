package app.bill

import com.zalmeza.sanaig.library.model.BillInfo
import item.ListItem

class BillInfoItem(val billInfo: BillInfo) : ListItem() {
    /**
     * A bill row is a leaf, so it never has child rows.
     */
    override val subItems: List<ListItem>?
        get() = null
}
