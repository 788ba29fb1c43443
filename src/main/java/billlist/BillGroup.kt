package billlist

import listitem.ListItem

class BillGroup(items: ArrayList<ListItem>, val timestamp: Long) : ListItem() {
    val items: List<ListItem> = items

    override fun getSubItems(): List<ListItem>? {
        // Returns a new list on each call, so changes to the result never reach the group.
        return items.toList()
    }
}
