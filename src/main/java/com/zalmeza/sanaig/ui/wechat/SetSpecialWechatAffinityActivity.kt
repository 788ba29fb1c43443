/*
 * Transparent routed page that loads a user's affinity and WeChat info through the view model and
 * reacts to its viewState; isPicking is the shared flag that the dismiss path and the navigator
 * use to choose between finishing and opening the picker.
 */
package com.zalmeza.sanaig.ui.wechat

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalmeza.sanaig.databinding.ActivityTransparentBinding
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import com.zalmeza.sanaig.utils.ProfileOptions

@Route(path = "/app/user/wechat_special_affinity")
class SetSpecialWechatAffinityActivity : Hilt_SetSpecialWechatAffinityActivity<ActivityTransparentBinding>(ActivityTransparentBinding::inflate) {

    @JvmField
    @Autowired(name = "userId")
    var userId:String? = null    // 用户id

    val utils: ProfileOptions by lazy { ProfileOptions() }
    val viewModel: SetSpecialWechatAffinityViewModel by viewModels()

    // 为 true 时关闭弹窗直接结束页面，否则弹出亲密度选择器
    var isPicking:Boolean = true
    val finishOnDismiss get() = isPicking


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // With no userId, finish() is called, yet the observer below is still registered, since
        // finish() does not end onCreate.
        if (userId != null) viewModel.getAffinityAndWechat(userId!!)
        else finish()
        viewModel.viewState.observe(this, ResultDispatchObserver(11, this))
    }

    /**
     * newAffinity must be an integer string; unlockWechat turns any other value into an error
     * state.
     */
    fun submitAffinity(userId: String, newAffinity: String) {
        viewModel.unlockWechat(userId, newAffinity)
    }

}
