/*
 * Section node grouping child items under one timestamp; childNode returns a new copy on each
 * call.
 */
package app.bill

import com.chad.library.adapter.base.entity.node.BaseNode as ListItem

class DateSection(items: ArrayList<ListItem>, val time: Long) : ListItem() {
    val items: List<ListItem> = items

    override val childNode: MutableList<ListItem>?
        get() = items.toMutableList()
}
