/*
 * Lets the user bind an Alipay account: onCreate marks the window secure, sets the title, wires
 * the title bar and bind button, and observes the view model's result. An Alipay auth result
 * arrives as a Message on the handler, and its map is split into status and result fields. Only a
 * status of 9000 together with a result_code of 200 leads to an authAlipay request with the parsed
 * user id and auth code, subscribed with autoDispose scoped to the view model. Any other outcome
 * is only logged.
 */
package com.zalmeza.sanaig.ui.income

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.ApiHolder
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.internal.operators.single.SingleMap
import autodispose2.autoDispose
import logging.Logger2 as Logger
import util.Preconditions

@AndroidEntryPoint
@Route(path = "/app/auth/alipay")
class BindAlipayActivity : Hilt_BindAlipayActivity() {

    override fun getLayoutId() = R.layout.activity_bind_alipay

    val viewModel: BindAlipayViewModel by viewModels()

    // Receives the Alipay auth result map and binds the account on success
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        // Each field starts null and is filled only by a matching key, so a missing key leaves its
        // value null.
        override fun handleMessage(msg: Message) {
            var resultStatus: String? = null
            var result: String? = null
            var openId: String? = null
            var userId: String? = null
            var authCode: String? = null
            var resultCode: String? = null
            msg.obj.apply {
                // A null obj skips all parsing, leaving resultStatus null so the check below takes
                // the failed branch.
                if (this == null) {
                    return@apply
                }
                this as Map<String, String>
                this.keys.forEach {
                    when {
                        TextUtils.equals(it, "resultStatus") -> {
                            resultStatus = this[it]
                        }
                        TextUtils.equals(it, "result") -> {
                            result = this[it]
                        }
                        TextUtils.equals(it, "memo") -> {
                            val memo = this[it]
                        }
                    }
                }

                // result is an &-separated list of key=value pairs; for example
                // "user_id=7&auth_code=ab" gives the pieces "user_id=7" and "auth_code=ab", each
                // matched by its prefix and reduced through valueAfter and cleanValue, while
                // pieces with other keys are ignored.
                result!!.split("&").forEach {
                    when {
                        it.startsWith("alipay_open_id") -> {
                            openId = Preconditions.cleanValue(Preconditions.valueAfter("alipay_open_id=", it))
                        }
                        it.startsWith("user_id") -> {
                            userId = Preconditions.cleanValue(Preconditions.valueAfter("user_id=", it))
                        }
                        it.startsWith("auth_code") -> {
                            authCode = Preconditions.cleanValue(Preconditions.valueAfter("auth_code=", it))
                        }
                        it.startsWith("result_code") -> {
                            resultCode = Preconditions.cleanValue(Preconditions.valueAfter("result_code=", it))
                        }
                    }
                }
            }


            // Null becomes an empty string here, so the log lines below never print null.
            if (resultCode.isNullOrEmpty()) {
                resultCode = ""
            }

            if (result.isNullOrEmpty()) {
                result = ""
            }

            // Both conditions must hold: a status of 9000 with a result_code of 400 still takes
            // the failed branch.
            if (TextUtils.equals(resultStatus ?: "", "9000") && TextUtils.equals(
                    resultCode,
                    "200"
                )
            ) {
                Logger.d("alipay success, $result")
                val value = viewModel
                // A missing userId or authCode is sent as an empty string; the response is mapped
                // by SingleMap and turned into an Observable so autoDispose can scope the
                // subscription to the view model.
                val observable = SingleMap(
                    ApiHolder.api.authAlipay(userId ?: "", authCode ?: ""),
                    androidx.constraintlayout.core.state.OooO0o_2(17)
                ).toObservable()
                observable.autoDispose(value).subscribe(
                    androidx.camera.core.impl.OooOO0_2(17, value),
                    com.luck.picture.lib.OooO0o_2(16, value)
                )
            } else {
                Logger.d("alipay failed, $result")
            }
        }
    }

    companion object {

    }

    val titleView by lazy {
        findViewById<CommonTitleBar>(R.id.titleBar).centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        titleView.text = getString(R.string.tag_bind_alipay)

        findViewById<CommonTitleBar>(R.id.titleBar).setListener(BindAlipayTitleListener(this))


        findViewById<Button>(R.id.button_bind).setOnClickListener(com.luck.picture.lib.adapter.OooO00o_2(9, this))

        viewModel.resultLiveData.observe(
            this, CallbackDispatcher(
                0,
                this
            )
        )
    }
}
