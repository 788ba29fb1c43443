package com.zalmeza.sanaig.ui.newuser

import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.ui.setting.LogoutActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * Callbacks of several screens picked by [kind], each acting on [target]: 0 shows a failed
 * new-user request and ends that request; 1 opens the account-closing screen; 2 and 7 are title
 * bars whose back button closes the screen; 3 shows why closing the account failed; 4 closes the
 * screen once the notice is confirmed, 6 only closes the notice.
 */
class NewUserClickListener(val kind: Int, val target: Any) : Function<Any, ObservableSource<Nothing>>, Consumer<Any>,
    CommonTitleBar.OnTitleBarListener, OnConfirmListener {

    override fun apply(t: Any): ObservableSource<Nothing> {
        (target as NewUserViewModel).resultLiveData.postValue(NewUserListState(error = t as Throwable))
        return Observable.empty()
    }

    override fun accept(t: Any) {
        if (kind == 1) {
            val activity = target as Activity
            activity.startActivity(Intent(activity, LogoutActivity::class.java))
        } else {
            (target as LogoutActivity).dismissLoading()
            ToastUtils.showShort((t as Throwable).message)
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) (target as Activity).finish()
    }

    override fun onConfirm() {
        if (kind == 4) (target as Activity).finish()
    }
}
