package app.bill

import item.ListItem

class DateSection(items: ArrayList<ListItem>, val time: Long) : ListItem() {
    val items: List<ListItem> = items

    override val subItems: List<ListItem>?
        get() = items.toMutableList()
}
