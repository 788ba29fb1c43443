/*
 * Wraps one TaskInfo as a leaf list node whose childNode is always null.
 */
package ui.adapter

import com.zalmeza.sanaig.library.model.TaskInfo
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem

class TaskItem(val taskInfo: TaskInfo) : ListItem() {
    override val childNode: MutableList<ListItem>?
        get() = null
}
