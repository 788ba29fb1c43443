/*
 * Runs the real-name verification screen. The submit button requests camera permission through a
 * callback that is given this activity, and submitRealName optionally deletes the existing record
 * before posting name, ID, returnUrl and bizCode, feeding results into the view model. A face
 * check done outside the app comes back through returnUrl, as a launch or new intent, and
 * startCertification then queries the result for the view model's certifyId. The view model's
 * authState shows errors as toasts and closes the screen on success.
 */
package com.zalmeza.sanaig.ui.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalmeza.sanaig.databinding.ActivityRealNameBinding
import com.zalmeza.sanaig.library.model.Gender
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import app.base.LiveDataDispatcher
import app.session.UserSession
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import kotlin.jvm.internal.Ref
import autodispose2.autoDispose
import com.zalmeza.sanaig.library.network.ApiHolder
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

@Route(path = "/app/auth/real-name")
class RealNameAuthActivity : Hilt_RealNameAuthActivity(ActivityRealNameBinding::inflate) {

    // ================== ViewModel ==================
    internal val viewModel: RealNameAuthViewModel by viewModels()

    /**
     * Resolved on first use from the title bar's custom centre view; that first use is in
     * onCreate, after super.onCreate.
     */
    private val titleView: TextView by lazy {
        binding().titleBar.centerCustomView
            .findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    // ================== 认证参数 ==================

    val bizCode: String by lazy {
        // 能打开支付宝时使用支付宝人脸认证，否则使用 FACE_SDK
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
        // Evaluated once per activity instance; on recent Android versions the answer also depends
        // on the package visibility the app declares.
        val resolveInfo = intent.resolveActivity(packageManager)
        if (resolveInfo != null) {
            "FACE_ALIPAY_SDK"
        } else {
            "FACE_SDK"
        }
    }
    /**
     * Passed to the submit step so the external check can come back to this route; its
     * queryResult=true parameter is what handleReturnIntent looks for.
     */
    val returnUrl: String = "chuanqing://app/auth/real-name?queryResult=true"

    // ================== 导航参数 ==================

    @JvmField
    @Autowired(name = "realNameCorrect")
    var realNameCorrect: Boolean = false

    // 为 true 时在 onResume() 中触发 startCertification()，查询认证结果
    internal var pendingSubmit = false

    // ================== 生命周期回调 ==================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleView.text = getString(com.zalmeza.sanaig.R.string.auth_real_name_submit)

        // Returning false leaves the touch unconsumed, so the content still receives it after the
        // keyboard is hidden.
        binding().contentLayout.setOnTouchListener { view, _ ->
            KeyboardHelper.hideSoftInput(view)
            false
        }

        // Only the female case is set here; for other genders the hint keeps its layout default.
        if (UserSession.getGender() == Gender.FEMALE) {
            binding().femaleHint.isVisible = true
        }
        
        // Copied into the view model before any submit, because submitRealName reads the flag from
        // the view model to decide whether to delete first.
        viewModel.realNameCorrect = realNameCorrect
        
        // 标题栏返回按钮
        binding().titleBar.setListener { _, _, _ -> finish() }

        // 提交按钮
        binding().submitButton.setOnClickListener {
            // The face check needs the camera; the callback checks name and ID before submitting.
            PermissionUtils.permission(PermissionConstants.CAMERA).callback(RealNameAuthPermissionCallback(this, Ref.ObjectRef())).request()
        }

        // 监听 UI 状态变化; the dispatcher comes first so its setResult precedes the finish below
        viewModel.viewStateLiveData.observe(this, LiveDataDispatcher(1, this))
        viewModel.authState.observe(this) { state ->
            state.error?.let {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            }
            if (state.isSuccess) {
                finish()
            }
        }

        // Covers a launch through returnUrl, where the return data arrives in the starting intent
        // rather than in onNewIntent.
        handleReturnIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleReturnIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // 从外部跳转（如支付宝）回来时，检查是否还在等待认证结果
        if (pendingSubmit) {
            // Cleared before querying so that a later resume does not query a second time.
            pendingSubmit = false
            startCertification(this)
        }
    }

    /**
     * 处理从支付宝回跳时的 Intent 回调。
     */
    private fun handleReturnIntent(intent: Intent?) {
        if (intent == null) return
        val uri = intent.data ?: return
        // Only the exact value "true" triggers the query; an absent or different parameter leaves
        // the activity as it is.
        if ("true" == uri.getQueryParameter("queryResult")) {
            // 通过 returnUrl 回跳，查询认证结果
            pendingSubmit = false
            startCertification(this)
        }
    }

    // ================== 提交实名信息 ==================

    fun submitRealName(realName: String, idCard: String) {
        showLoading()
        KeyboardHelper.hideSoftInput(this)
        // Example: with realNameCorrect true, deleteRealName runs and PostRealNameMapper follows
        // its result; with false, just(Unit) emits once so the mapper runs straight away.
        val observable = (if (viewModel.realNameCorrect) {
            ApiHolder.api.deleteRealName().toObservable()
        } else {
            Observable.just(Unit)
        }).flatMap(
                PostRealNameMapper(viewModel, realName, idCard, returnUrl, bizCode)
        )

        // Disposal is tied to the view model; items go to RealNameAuthHandler and errors to
        // AuthResultHandler with code 1.
        observable.autoDispose(viewModel)
            .subscribe(RealNameAuthHandler(viewModel), AuthResultHandler(viewModel, 1))
    }

    companion object {
        const val DEFAULT_CODE: Int = 0

        /**
         * 查询人脸认证结果。
         */
        @JvmStatic
        fun startCertification(activity: RealNameAuthActivity) {
            val viewModel = activity.viewModel
            val certifyId = viewModel.certifyId

            // Without a certifyId there is nothing to query, and no loading is shown.
            if (certifyId == null) {
                // certifyId 尚未获取，不查询
                return
            }
            activity.showLoading()

            // 查询认证结果
            val observable = Observable.just(certifyId)
                .map(RealNameAuthQueryMapper(viewModel))
                .timeout(3, TimeUnit.SECONDS)
                .flatMap(RealNameAuthHandler(viewModel))

            // Here items go to AuthResultHandler with code 0, and errors, including the timeout,
            // go to viewModel.onError.
            observable.autoDispose(viewModel)
                .subscribe(AuthResultHandler(viewModel, 0), viewModel::onError)
        }
    }
}
