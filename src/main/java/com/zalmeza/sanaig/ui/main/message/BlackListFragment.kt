/*
 * Lists the accounts in the NIM FriendService blacklist. Their user info is fetched in pages of
 * pageSize accounts, and each page is appended when its success callback arrives. Long-pressing a
 * row opens a dialog whose single item passes the row's user and position to DialogClickHandler,
 * along with this fragment and 1. loadBlackList runs on view creation and on every
 * pull-to-refresh. It clears the adapter and bumps loadGeneration, so success callbacks from an
 * earlier load are ignored.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.action.DialogClickHandler
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.min

@AndroidEntryPoint
class BlackListFragment : Hilt_BlackListFragment() {

    lateinit var adapter: BlackListAdapter
    private val pageSize = 100
    /**
     * Each load captures the incremented value; a success callback whose captured value no longer
     * matches belongs to a superseded load and returns early.
     */
    private var loadGeneration = 0

    override fun getLayoutId(): Int = R.layout.fragment_black_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化适配器
        adapter = BlackListAdapter(arrayListOf()).apply {
            animationEnable = true
            setOnItemLongClickListener { _, _, position ->
                CustomAlertDialog(requireContext()).apply {
                    addItem("移出黑名单", DialogClickHandler(data[position], position, this@BlackListFragment, 1))
                    show()
                }
                true
            }
            setOnItemClickListener { _, _, _ ->
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            loadBlackList()
        }

        loadBlackList()
    }

    private fun loadBlackList() {
        var allList = NIMClient.getService(FriendService::class.java).blackList
        // Each load starts from an empty list, so a refresh shows every account once.
        adapter.setList(null)
        val generation = ++loadGeneration

        val count = allList.size
        if (count > 0){
            // Page count is count / pageSize + 1. For 250 accounts that gives 3 pages, covering
            // [0,100), [100,200) and [200,250). For exactly 200 accounts it also gives 3 pages,
            // and the third is the empty sublist [200,200).
            val page = (count / pageSize + 1)
            for (currentPage in 0 until page){
                val startIndex = currentPage * pageSize
                // min keeps the last page's end at count, so subList never goes past the list.
                val endIndex = min(startIndex + pageSize, count)
                var currentList = allList.subList(startIndex, endIndex)

                NIMClient.getService(UserService::class.java).fetchUserInfo(currentList)
                    .setCallback(object : RequestCallback<MutableList<NimUserInfo>>{
                        override fun onSuccess(p0: MutableList<NimUserInfo>?) {
                            // Drops results from an older load so they are not appended after a
                            // refresh has cleared the list.
                            if (generation != loadGeneration) return
                            // Only the success of the last page index ends the refresh spinner.
                            if (currentPage == page - 1){
                                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                            }
                            // A null or empty page adds nothing. addData appends, so rows follow
                            // the order in which the callbacks arrive.
                            if (!p0.isNullOrEmpty()){
                                adapter.addData(p0)
                            }
                        }

                        // A failure ends the refresh whatever the page or generation, and its
                        // page's accounts are not added.
                        override fun onFailed(p0: Int) {
                          view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()

                        }

                        override fun onException(p0: Throwable?) {
                            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()

                        }

                    })
            }
        }else {
            // With an empty blacklist no fetch is made; the list is already cleared, so only the
            // spinner is stopped.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }
}
