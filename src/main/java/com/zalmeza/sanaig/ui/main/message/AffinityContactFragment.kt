package com.zalmeza.sanaig.ui.main.message

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.User
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AffinityContactFragment : BaseFragment() {

    /**
     * Contacts arrive through the view model; this fragment only reacts to its results.
     */
    private val viewModel by viewModels<AffinityContactViewModel>()
    private lateinit var adapter: ContactAdapter

    override fun getLayoutId(): Int = R.layout.fragment_contact

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化适配器
        adapter = ContactAdapter(arrayListOf()).apply {
            OooOOO()
            setOnItemClickListener { _, _, position ->
                val user = data[position] as User
                // A null user name falls back to a placeholder title for the chat screen.
                PrivateChatActivity.start(requireContext(), user.userId, user.userName ?: "未知用户")
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { loadContacts() }
        viewModel.prefetchResult.observe(viewLifecycleOwner, Observer { result ->
            result.onSuccess { data ->
                if (data.isEmpty() && adapter.data.isEmpty()) {
                    loadContacts()
                } else {
                    adapter.setNewInstance(data.toMutableList())
                }
            }.onFailure {
                // On failure a full load runs only if nothing is shown yet, so visible rows stay.
                if (adapter.data.isEmpty()) loadContacts()
            }
        })

        loadContacts()
    }

    private fun loadContacts() {
        viewModel.loadContacts()
    }
}
