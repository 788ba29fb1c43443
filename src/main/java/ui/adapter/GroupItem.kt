package ui.adapter

import listitem.ListItem

class GroupItem(childItems: ArrayList<TaskItem>?, val title: String?) : ListItem() {
    
    val children: List<TaskItem>? = childItems
    override fun getSubItems(): List<ListItem>? {
        // Returns a copy, so callers cannot change children. Returns null when there are no
        // children.
        return children?.toList()
    }
}
