package ui.adapter

import com.chad.library.adapter.base.entity.node.BaseNode as ListItem

class GroupItem(childItems: ArrayList<TaskItem>?, val title: String?) : ListItem() {
    
    val children: List<TaskItem>? = childItems
    // A copy, so callers cannot change children; null when there are no children.
    override val childNode: MutableList<ListItem>?
        get() = children?.toMutableList()
}
