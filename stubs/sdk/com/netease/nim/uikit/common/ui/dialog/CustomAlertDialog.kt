// Stand-in for the NetEase IM UIKit (not served): item dialog; the app only implements its item listener.
package com.netease.nim.uikit.common.ui.dialog

class CustomAlertDialog private constructor() {
    interface onSeparateItemClickListener {
        fun onClick()
    }
}
