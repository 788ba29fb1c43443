/*
 * Shows a pull-to-refresh list of users, and tapping a row opens a peer-to-peer chat with that
 * user's imId through NimUIKit. Two LiveData streams from the view model fill the adapter. Success
 * from prefetchResult replaces the list. resultLiveData ends the refresh spinner and also replaces
 * the list when it carries users. Loads are started by view creation, by pull-to-refresh, and by
 * the prefetch observer when nothing would be shown.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.netease.nim.uikit.api.NimUIKit
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.User
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AffinityContactFragment : Hilt_AffinityContactFragment() {

    private val viewModel by viewModels<AffinityContactViewModel>()
    lateinit var adapter: ContactAdapter

    override fun getLayoutId(): Int = R.layout.fragment_contact

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化适配器
        adapter = ContactAdapter(arrayListOf()).apply {
            animationEnable = true
            setOnItemClickListener { _, _, position ->
                val user = data[position] as User
                NimUIKit.startP2PSession(requireContext(), user.imId)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshContacts() }
        viewModel.prefetchResult.observe(viewLifecycleOwner, Observer { result ->
            result.onSuccess { data ->
                if (data.isEmpty() && adapter.data.isEmpty()) {
                    refreshContacts()
                } else {
                    adapter.setNewInstance(data.toMutableList())
                }
            }.onFailure {
                // A failed prefetch reloads only when nothing is shown, so existing rows stay on
                // screen.
                if (adapter.data.isEmpty()) refreshContacts()
            }
        })
        // Each load ends the refresh; the users it got replace the list.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(result.succeed)
            // When users is null, the current list is left as it is.
            result.users?.let { adapter.setNewInstance(it.toMutableList()) }
        }

        // This initial load runs whatever the prefetch holds; the prefetch observer may request
        // another.
        refreshContacts()
    }

    fun refreshContacts() {
        viewModel.loadContacts()
    }
}
