package com.zalmeza.sanaig.ui.main.task

import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import ui.adapter.GroupItem
import ui.adapter.TaskItem

@RunWith(FreshStart::class)
class TaskTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** From home, the tasks tab with its list loaded. */
    private fun tasks(): TaskFragment {
        (Host.top as MainActivity).binding.tabTask.performClick()
        Host.settle { true }
        val tab = (Host.top as MainActivity).supportFragmentManager.fragments.filterIsInstance<TaskFragment>().single()
        Host.settle { tab.adapter.data.isNotEmpty() }
        return tab
    }

    private fun rows(tab: TaskFragment) = tab.adapter.data.map { (it as? GroupItem)?.title ?: (it as TaskItem).taskInfo.title }

    /** Taps the row of the task titled title (the row itself, not its text). */
    private fun tap(tab: TaskFragment, title: String) {
        val position = rows(tab).indexOf(title)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(position)
        Host.settle { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * J14: the tasks tab lists the backend's groups with their tasks, progress and the tab's badge
     * count; refresh reloads; a tap on a row hands the task's URL to the router (a woman's disabled
     * sign-in opens /app/task/router, where the backend's refusal shows).
     */
    @Test
    fun tasksTabListsGroupsRefreshesAndRoutesARowTap() {
        Host.accept()
        Host.login()
        val tab = tasks()
        assertEquals(listOf("进行中", "录制语音签名", "活动任务", "邀请好友", "日常任务", "每日签到"), rows(tab))
        assertEquals("任务 2", (Host.top as MainActivity).binding.tabTask.text.toString())
        val progress = { tab.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_task_pregress).text.toString() }
        Host.settle { runCatching { progress() }.isSuccess }
        assertEquals("(0/3)", progress())

        val code = ApiHolder.api.getInvitationInfo().blockingGet().code!!
        Peer("13700000001", "阿明", Gender.MALE).call("POST", "/v1/account/invitation/$code")
        tab.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        Host.settle { runCatching { progress() == "(1/3)" }.getOrDefault(false) }
        assertEquals("(1/3)", progress())

        tap(tab, "每日签到")
        Host.settle { Host.top is TaskActionActivity }
        Host.settle { Host.top is MainActivity }
        assertEquals("此任务在注册后3天内有效，您不符合签到条件", Host.toast())
    }

    /** J15: a man's sign-in task signs in once per calendar day with the backend's reward; its URL again gives "already done today". */
    @Test
    fun dailySignInOncePerDay() {
        Host.accept()
        Backend.signUp("13900139000", "阿明", Gender.MALE)
        Host.askCode("13900139000")
        Host.enterCode()
        Host.settle { Host.top is MainActivity }
        val tab = tasks()
        val signIn = tab.adapter.data.filterIsInstance<TaskItem>().single { it.taskInfo.taskId == "male_sign_in" }.taskInfo
        tap(tab, "每日签到")
        Host.settle { Host.top is TaskActionActivity }
        Host.settle { Host.top is MainActivity }
        assertEquals(app.getString(R.string.task_sign_in_success), Host.toast())
        assertEquals("10", ApiHolder.api.getGoldSummary().blockingFirst().balance)

        ARouter.getInstance().build(Uri.parse(signIn.url)).navigation()
        Host.settle { Host.top is TaskActionActivity }
        Host.settle { Host.top is MainActivity }
        assertEquals(app.getString(R.string.task_signed_in_today), Host.toast())
        assertEquals("10", ApiHolder.api.getGoldSummary().blockingFirst().balance)
    }
}
