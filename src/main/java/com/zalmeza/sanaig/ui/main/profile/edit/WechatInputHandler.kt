package com.zalmeza.sanaig.ui.main.profile.edit

import com.blankj.utilcode.util.ToastUtils
import java.util.regex.Pattern

class WechatInputHandler(private val activity: EditProfileActivity) :
    (String) -> Unit {

    /**
     * Pattern.matches must match the whole text. The first pattern takes 4 to 12 characters all
     * from its class of digits and listed characters, so "12345" is rejected but "call 12345" is
     * stored. The other two patterns reject only the exact listed words, ignoring case.
     */
    override fun invoke(text: String) {
        // 拒绝数字串、QQ 或微信等联系方式
        if (Pattern.matches("([\\d\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u3007]{4,12})", text) ||
            Pattern.matches("(?i)(qq|\\+q)", text) || Pattern.matches(
                "(?i)(wx|vx|\\+v|\u5fae\u4fe1|\\+\u5fae|weixin)", text
            )
        ) {
            ToastUtils.showShort("\u642d\u8baa\u8bed\u8fdd\u89c4")
        } else {
            // Only text that passes all three checks reaches the request and setHitting.
            activity.viewModel.updateRequest.hitting = text
            activity.setHitting(text)
        }
    }

}
