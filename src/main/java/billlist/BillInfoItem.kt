package billlist

import com.zalmeza.sanaig.library.model.BillInfo
import listitem.ListItem

class BillInfoItem(val info: BillInfo) : ListItem() {
    /**
     * A leaf entry: null means it has no children.
     */
    override fun getSubItems(): List<ListItem>? {
        return null
    }
}
