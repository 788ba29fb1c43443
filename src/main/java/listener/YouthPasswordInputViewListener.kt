package listener

import android.view.View
import com.netease.nim.uikit.api.NimUIKit

/** Clicks on the youth password screen; kind 2 (forgot password) opens the support chat. */
class YouthPasswordInputViewListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 2) NimUIKit.startP2PSession(v.context, "support01")
    }
}
