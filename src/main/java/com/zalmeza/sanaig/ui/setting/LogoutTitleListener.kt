/*
 * Serves LogoutActivity as both title-bar listener and Consumer<Unit>: title-bar action 2 finishes
 * the activity, other actions are ignored, and each accepted value calls dismissLoading.
 */
package com.zalmeza.sanaig.ui.setting

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2

class LogoutTitleListener(private val activity: LogoutActivity) : CommonTitleBar.OooO_2, o00Ooo_2<Unit>
{

    override fun OooO0Oo(titleBar: View?, action: Int, extra: String?)
    {
        when (action)
        {
            2 ->
            {
                activity.finish()
            }


        }
    }

    override fun accept(t: Unit)
    {
        activity.dismissLoading()

    }

}
