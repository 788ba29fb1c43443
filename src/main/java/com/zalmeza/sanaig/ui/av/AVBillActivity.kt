/*
 * Shows the bill for an audio/video room: the amount starts at zero, and a background load keyed
 * by roomId replaces it with the fetched amount. Load outcomes go to the view model's
 * stateLiveData, whose observer toggles the error overlay. Tapping the overlay clears the state
 * and reloads, and a new intent re-injects roomId and loads again.
 */
package com.zalmeza.sanaig.ui.av

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.ui.callback.CallbackDispatcher
import com.zalmeza.sanaig.library.model.G2Bill
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import autodispose2.AutoDispose
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_av_bill.*
import app.model.HumeUtils as SpanUtils

@AndroidEntryPoint
@Route(path = "/app/av/bill")
class AVBillActivity : Hilt_AVBillActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val viewModel by viewModels<AVBillViewModel>()

    override fun getLayoutId() = R.layout.activity_av_bill

    @Autowired(name = "roomId")
    @JvmField
    var roomId: String? = null

    private val centerTitleView by lazy {
        titleBar.centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        centerTitleView.text = getString(R.string.av_chat_bill_title)

        tv_bill_amount.text = SpanUtils.buildAmountSpan("0.0", getString(R.string.diamond), numSize = 42f)

        titleBar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) finish()
        }
        button_finish.setOnClickListener {
            finish()
        }

        fl_error.setOnClickListener {
            // Null hides the overlay through the observer below while the retry runs.
            viewModel.stateLiveData.value = null
            loadData()
        }

        viewModel.stateLiveData.observe(this, Observer {
            // Null counts as no error, so only a posted failed state shows the overlay.
            fl_error.visibility = if (it != null && !it.success) View.VISIBLE else View.GONE
        })

        loadData()
    }

    /**
     * Fetches on the io scheduler. BillResultHandler turns a failure into a failed state plus an
     * empty stream, so the subscriber never sees an error and the amount keeps its last value.
     * Nothing happens while roomId is null.
     */
    fun loadData() {
        roomId?.let {
            val observable = Observable.just(it)
                .subscribeOn(Schedulers.io())
                .flatMap { roomId -> CallbackDispatcher(8, viewModel).apply(roomId) as Observable<*> }
                .onErrorResumeNext(BillResultHandler(viewModel))
                .doOnNext {
                    // This uses postValue because the step still runs on the io thread.
                    viewModel.stateLiveData.postValue(BillState(true))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { tv_bill_amount.text = SpanUtils.buildAmountSpan((it as G2Bill).amount, getString(R.string.diamond), numSize = 42f) }
            // The empty subscriber only starts the chain, while the doOnNext steps do the work,
            // and AutoDispose ends the chain by the view model's scope.
            observable.to(AutoDispose.autoDisposable(viewModel))
                .subscribe { }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is set before inject so the new roomId is read, not the one from the first
        // launch.
        this.intent = intent
        ARouter.getInstance().inject(this)
        loadData()
    }

}
