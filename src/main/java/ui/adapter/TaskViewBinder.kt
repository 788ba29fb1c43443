/*
 * Renders one task row in the node list: title, description and optional icon, a divider hidden
 * before a header, and a reward area whose contents depend on the task's status. It binds only
 * TaskItem data and reports view type 1, while header binders report 0, which is how the divider
 * check tells rows apart.
 */
package ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseNodeProvider as BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.model.AmountUnit
import com.zalmeza.sanaig.library.model.TaskInfo
import com.zalmeza.sanaig.library.model.TaskStatus
import com.zalmeza.sanaig.library.utils.ImageLoader
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem
import com.blankj.utilcode.util.StringUtils as StringRes

class TaskViewBinder : BaseItemBinder() {
    /**
     * 获取Layout
     *
     * @return Layout
     */
    override val layoutId: Int
        get() = R.layout.item_task
    override fun convert(helper: BaseViewHolder, data: ListItem) {
        val value = data
        if (value is TaskItem) {
            try {
                // The divider is hidden for the last row and for a row followed by type 0, the
                // header type; e.g. with 5 items, position 4 hides it, and position 2 hides it
                // only if item 3 is a header.
                val position = helper.absoluteAdapterPosition
                val last = (helper.bindingAdapter?.itemCount ?: 0) - 1
                val hide: Boolean = if (position == last) {
                    // 如果是最后一条任务，下划线不显示
                    true
                } else if (position < last) {
                    helper.bindingAdapter?.getItemViewType(position + 1) == 0
                } else false
                helper.setGone(R.id.line, hide)
            } catch (e: Throwable) {
            }
            val taskInfo: TaskInfo = value.taskInfo
            helper.setText(R.id.tv_name, taskInfo.title)
            helper.setText(R.id.tv_desc, taskInfo.description)
            // The icon is loaded only for a non-null iconUrl.
            taskInfo.iconUrl?.let {
                ImageLoader.load(
                    helper.getView<ImageView>(R.id.iv_icon),
                    it, com.netease.yunxin.nertc.ui.R.drawable.nim_avatar_default, 20
                )
            }
            when (taskInfo.status) {
                // DONE and DISABLED differ only in the label text; both show tv_done and hide the
                // reward icon, value and progress.
                TaskStatus.DONE -> {
                    helper.setGone(R.id.tv_done, false)
                    helper.setText(R.id.tv_done, StringRes.getString(R.string.txt_completed))
                    helper.setGone(R.id.iv_wallet_icon, true)
                    helper.setGone(R.id.tv_wallet_value, true)
                    helper.setGone(R.id.tv_task_pregress, true)
                }
                TaskStatus.IN_PROGRESS -> {
                    // A zero amount hides the reward icon, value and progress, though the value
                    // and progress text below are still set.
                    if (taskInfo.amount == 0) {
                        helper.setGone(R.id.iv_wallet_icon, true)
                        helper.setGone(R.id.tv_wallet_value, true)
                        helper.setGone(R.id.tv_task_pregress, true)
                    } else {
                        helper.setGone(R.id.iv_wallet_icon, false)
                        helper.setGone(R.id.tv_wallet_value, false)
                        helper.setGone(R.id.tv_task_pregress, false)
                    }

                    helper.setGone(R.id.tv_done, true)
                    // Units other than DIAMOND and GOLD leave the value text and icon background
                    // unchanged.
                    when (taskInfo.unit) {
                        AmountUnit.DIAMOND -> {
                            // e.g. amount 5 with DIAMOND shows "+5" followed by the btu_diamonds
                            // string.
                            helper.setText(R.id.tv_wallet_value, "+${taskInfo.amount}${StringRes.getString(R.string.btu_diamonds)}")
                            helper.setBackgroundResource(R.id.iv_wallet_icon, com.netease.nim.uikit.R.drawable.ic_diamond)
                        }
                        AmountUnit.GOLD -> {
                            helper.setText(R.id.tv_wallet_value, "+${taskInfo.amount}${StringRes.getString(R.string.btu_gold)}")
                            helper.setBackgroundResource(R.id.iv_wallet_icon, R.drawable.ic_gold)
                        }
                        else -> {}
                    }


                    // Progress appears only for multi-step tasks: done 2 of total 3 shows "(2/3)",
                    // while a total of 1 or less clears the text.
                    if (taskInfo.total > 1) {
                        helper.setText(R.id.tv_task_pregress, "(${taskInfo.done}/${taskInfo.total})")
                    } else
                        helper.setText(R.id.tv_task_pregress, "")
                }
                TaskStatus.DISABLED -> {
                    helper.setGone(R.id.tv_done, false)
                    helper.setText(R.id.tv_done, StringRes.getString(R.string.txt_disable))
                    helper.setGone(R.id.iv_wallet_icon, true)
                    helper.setGone(R.id.tv_wallet_value, true)
                    helper.setGone(R.id.tv_task_pregress, true)
                }
                else -> {}
            }
        }
    }

    /**
     * Type 1 separates task rows from the type 0 headers in the same adapter.
     */
    override val itemViewType: Int
        get() = 1
}
