/*
 * Shows the user's favourite contacts in a pull-to-refresh list. refreshContacts runs the load on
 * an io thread and hands the outcome to the view model's LiveData. The observer set up in
 * onViewCreated turns that outcome into a finished or failed refresh and new adapter data. Clicks,
 * long clicks and the refresh gesture are routed through callback objects that receive this
 * fragment.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Bundle
import android.view.View

import androidx.camera.core.impl.o00O0O_2
import androidx.fragment.app.viewModels
import autodispose2.autoDispose
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.RxCallbackHandler

import app.ui.callback.CallbackDispatcher

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class FavContactFragment : Hilt_FavContactFragment() {
    val viewModelLazy = viewModels<FavContactViewModel>()
    val viewModel: FavContactViewModel by viewModelLazy
    lateinit var adapter: ContactAdapter
    override fun getLayoutId() = 2131492998

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made each time the view is created, so list data from an earlier view
        // is not kept.
        adapter = ContactAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = this@FavContactFragment.adapter
            this@FavContactFragment.adapter.animationEnable = true
        }
        adapter.setOnItemLongClickListener(com.luck.picture.lib.OooO0o_2(28, this))
        adapter.setOnItemClickListener(o00O0O_2(29, this))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(CallbackDispatcher(23, this))
        // A success state with null data only ends the refresh and leaves the list unchanged.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            if (it.succeed) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                it.data?.let { data -> adapter.setNewInstance(data.toMutableList()) }
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh(false)
            }
        }
        refreshContacts()
    }

    fun refreshContacts() {
        val model = viewModel
        // Emits once, fetches the favourite list and hands the result to the view model
        val source = Observable.just(Unit).subscribeOn(Schedulers.io())
        // doOnNext posts a success state before the fetch starts. FavUserFunction in mode 0 then
        // loads the list, and a fetch failure posts a failure state and ends the stream empty.
        val favContacts = source.doOnNext(FavContactResultHandler(model))
            .flatMap(FavUserFunction(model, DEFAULT_MODE))
        val mapped = favContacts.map(RxCallbackHandler(8))
        // autoDispose ties the subscription's lifetime to the view model's scope.
        mapped.autoDispose(model).subscribe(MessageCallbackDispatcher(DEFAULT_MODE, model))
    }

    fun scopeProvider() = scopeDestroyProvider

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val priority = 0

        private const val DEFAULT_MODE = 0
    }
}
