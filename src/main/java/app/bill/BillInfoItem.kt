/*
 * Wraps one BillInfo as a leaf list node; childNode is always null.
 */
package app.bill

import com.zalmeza.sanaig.library.model.BillInfo
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem

class BillInfoItem(val billInfo: BillInfo) : ListItem() {
    override val childNode: MutableList<ListItem>?
        get() = null
}
