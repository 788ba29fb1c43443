/*
 * A node-based list adapter that registers two item providers and maps each node to a view type by
 * its class.
 */
package com.zalmeza.sanaig.ui.main.task.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem
import ui.adapter.GroupItem
import ui.adapter.SimpleItemBinder
import ui.adapter.TaskItem
import ui.adapter.TaskViewBinder

class TaskAdapter : BaseNodeAdapter(null) {

    init {
        addNodeProvider(SimpleItemBinder(0))
        addFullSpanNodeProvider(TaskViewBinder())
    }

    override fun getItemType(data: List<ListItem>, position: Int): Int {
        val item = data[position]
        // GroupItem gives 0, TaskItem gives 1, and any other node gives -1.
        return when {
            item is GroupItem -> 0
            item is TaskItem -> 1
            else -> -1
        }
    }
}
