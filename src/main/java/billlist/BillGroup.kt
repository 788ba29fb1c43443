package billlist

import com.chad.library.adapter.base.entity.node.BaseNode as ListItem

class BillGroup(items: ArrayList<ListItem>, val timestamp: Long) : ListItem() {
    val items: List<ListItem> = items

    // A new list on each read, so changes to the result never reach the group.
    override val childNode: MutableList<ListItem>?
        get() = items.toMutableList()
}
