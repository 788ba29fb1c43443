/*
 * Shows and edits the user's WeChat id: onCreate routes every uiState change to
 * ResultDispatchObserver kind 10, wires the title bar, then starts the load; refreshWechat copies
 * the loaded id into the input.
 */
package com.zalmeza.sanaig.ui.wechat

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.databinding.ActivityEditWechatBinding
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import dagger.hilt.android.AndroidEntryPoint

/** The user's own WeChat id: shown as saved, edited and saved from the title bar (right text). */
@AndroidEntryPoint
@Route(path = "/app/user/wechat_editor")
class EditWechatActivity : Hilt_EditWechatActivity<ActivityEditWechatBinding>(EditWechatActivityBindingInflater) {

    val viewModel: EditWechatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.uiState.observe(this, ResultDispatchObserver(10, this))
        // Action 3 is the right text; the input is trimmed before saving, so blank input saves an
        // empty string.
        binding.titleBar.setListener { _, action, _ ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> finish()
                3 -> viewModel.saveWechat(binding.wechatInput.text.toString().trim())
            }
        }
        viewModel.loadWechat()
    }

    /**
     * Clears the input when no WeChat info is loaded, since setText(null) shows empty text.
     */
    fun refreshWechat() = binding.wechatInput.setText(viewModel.uiState.value?.wechatInfo?.wechat)

    /**
     * Passed to the base class, which uses it to build the view binding.
     */
    object EditWechatActivityBindingInflater : (LayoutInflater) -> ActivityEditWechatBinding {
        override fun invoke(inflater: LayoutInflater) = ActivityEditWechatBinding.inflate(inflater)
    }

    companion object {
        const val stable = 0
    }
}
