/*
 * Shows a contract page in a WebView and lets the user agree to it. onCreate configures the
 * WebView, then fetches the contract through the view model's repository, posting loading, result
 * and error each as a fresh TransContractViewState to viewModel.state. The observers registered at
 * the end render that state: the WebView loads the contract URL, and the title and buttons change
 * with isSigned. The submit button is enabled only after ContractWebChromeClient sees enough page
 * progress, and it sends the agreement and posts isSuccess. The request starts before the
 * observers are attached, which works because LiveData gives its latest value to an observer once
 * it becomes active.
 */
package com.zalmeza.sanaig.ui.auth

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import autodispose2.autoDispose
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityTransContractBinding
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

@AndroidEntryPoint
@Route(path = "/app/auth/trans-contract")
class TransContractActivity :
    Hilt_TransContractActivity(TransContractBindingInflater) {
    @JvmField
    @Autowired(name = "isSigned")
    var isSigned: Boolean = false
    /**
     * Lazy, so the title view is looked up only on first use in onCreate, after binding exists.
     */
    private val title by lazy {
        binding.titleBar.centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }
    override val viewModel: TransContractViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        title.text = getString(R.string.title_trans_contract)
        binding.loadingView.isVisible = !isSigned
        // Stays disabled until ContractWebChromeClient sees progress above 80.
        binding.submitButton.isEnabled = false
        binding.webView.settings.javaScriptEnabled = true

        // 允许 JS 自动打开新窗口
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true

        // 允许 DOM 存储
        binding.webView.settings.domStorageEnabled = true

        // 清除旧缓存
        binding.webView.clearCache(true)

        // 设置 WebChromeClient，加载进度足够后启用提交按钮
        // 这里传入 this (Activity 实例)
        binding.webView.webChromeClient = ContractWebChromeClient(this)
        // There is no observeOn, so the callbacks may run off the main thread, which is why every
        // state change uses postValue rather than setValue.
        Observable.just(Unit)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                viewModel.state.postValue(
                    TransContractViewState(
                        isLoading = true
                    )
                )
            }
            .flatMap {
                viewModel.repository.signUnderChangesContract()
            }
            .autoDispose(viewModel)
            .subscribe(
                {
                    viewModel.state.postValue(TransContractViewState(contractInfo = it))
                },
                {
                    viewModel.state.postValue(TransContractViewState(error = it))
                }
            )
        binding.titleBar.setListener { view, type, _ ->
            when (type) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> finish()
                else -> Unit
            }
        }
        // Each click starts a separate agree request, and its outcome reaches the same state
        // observers as the initial fetch.
        binding.submitButton.setOnClickListener {
            Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    viewModel.state.postValue(TransContractViewState(isLoading = true))
                }
                .flatMap { viewModel.repository.agreeContract() }
                .autoDispose(viewModel)
                .subscribe({
                    viewModel.state.postValue(TransContractViewState(isSuccess = true))
                }, {
                    viewModel.state.postValue(TransContractViewState(error = it))
                })
        }
        binding.actionButton.setOnClickListener {
            // Passes the WebView's current URL on, or an empty string if nothing has loaded.
            launchActivity(
                RouterPath.App.TransAuth, mapOf(
                    RouterKey.LOAD_URL to binding.webView.url.orEmpty()
                )
            )
        }
        // The declared observer: loading, errors, the page, and RESULT_OK once the contract is agreed.
        viewModel.state.observe(this, ResultDispatchObserver(0, this))
        // Each posted state replaces the last in full, so a result or error state also clears
        // isLoading.
        viewModel.state.observe(this) { state ->
            binding.loadingView.isVisible = state.isLoading
            state.error?.let {
                toast(it.message)
            }
            state.contractInfo?.let {
                // The extra buttons and the amount title appear only for an already signed
                // contract.
                binding.button2.isVisible = isSigned
                binding.actionButton.isVisible = isSigned
                title.text = if (isSigned) {
                    "${it.sumCryptoCurrency}USDT（${it.sumPaperCurrency / it.sumCryptoCurrency}≈1）"
                } else {
                    getString(R.string.title_trans_contract)
                }
                // When the contract is signed, or once the agreement has succeeded, the submit
                // button is hidden.
                binding.submitButton.isVisible = !isSigned && !state.isSuccess
                binding.webView.setBackgroundColor(Color.TRANSPARENT)
                binding.webView.loadUrl(it.contractUrl)
            }
        }
    }

    /**
     * Handed to the base class constructor, which uses it to build the binding from a
     * LayoutInflater.
     */
    object TransContractBindingInflater :
        (LayoutInflater) -> ActivityTransContractBinding {
        override fun invoke(p1: LayoutInflater): ActivityTransContractBinding {
            return ActivityTransContractBinding.inflate(p1)
        }
    }
}
