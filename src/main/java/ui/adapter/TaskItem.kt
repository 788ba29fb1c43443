package ui.adapter

import com.zalmeza.sanaig.library.model.TaskInfo
import listitem.ListItem

/**
 * Leaf row: a task has no sub-items.
 */
class TaskItem(val taskInfo: TaskInfo) : ListItem() {
    override fun getSubItems(): List<ListItem>? {
        return null
    }
}
