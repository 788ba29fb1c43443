/*
 * A list node that wraps one BillInfo and never has children.
 */
package billlist

import com.zalmeza.sanaig.library.model.BillInfo
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem

class BillInfoItem(val info: BillInfo) : ListItem() {
    override val childNode: MutableList<ListItem>?
        get() = null
}
