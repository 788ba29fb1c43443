/*
 * Shared activity base for the app. Before the context attaches, it can pin the font scale.
 * onCreate injects router fields, sets the layout from getLayoutId unless a subclass opts out, and
 * fixes the orientation. The activity owns one lazily created loading dialog, which onDestroy
 * dismisses, and a static helper builds and shows a confirmation popup.
 */
package com.zalmeza.sanaig.base

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import com.lxj.xpopup.impl.ConfirmPopupView
import loading.LoadingDialog as LoadingHolder

/**
 * 基础活动类
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Always true; serves as the default value of shouldSetContentView.
     */
    val scopeEnabled = true

    /**
     * 获取主界面的布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 是否在创建的时候自动去调用setContentView，默认true
     */
    open fun shouldSetContentView() = scopeEnabled

    /**
     * 加载框
     */
    private var loadingDialog: LoadingHolder? = null


    /**
     * Scope提供者
     */
    val scopeProvider by lazy { AndroidLifecycleScopeProvider.from(this@BaseActivity) }


    /**
     * 子类可重写该字段返回true以固定字体大小（不会受系统字体大小更改影响）
     */
    open fun isFontScaleFixed() = false

    override fun attachBaseContext(newBase: Context) {
        // This hook runs before onCreate. The system configuration is copied rather than changed,
        // and a scale of 1.3 becomes 1.0, so sp text sizes ignore the user's font setting.
        if (isFontScaleFixed()) {
            val configuration = Configuration(newBase.resources.configuration)
            if (configuration.fontScale != 1f) {
                configuration.fontScale = 1f
            }
            super.attachBaseContext(newBase.createConfigurationContext(configuration))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens after super.onCreate and before the layout is set.
        ARouter.getInstance().inject(this)
        if (shouldSetContentView()) {
            setContentView(getLayoutId())
        }

        //直接修改屏幕方向：8.0（API 26）上不指定方向，其余固定竖屏
        setRequestedOrientation(
            if (Build.VERSION.SDK_INT == 26)
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        )
    }

    override fun onDestroy() {
        // A dialog that is still showing is closed before the activity finishes being destroyed.
        dismissLoading()
        super.onDestroy()
    }

    /**
     * 显示加载框
     */
    fun showLoading() {
        // The dialog is created once and then reused; it is shown only when hidden, so repeated
        // calls do not stack.
        if (loadingDialog == null) {
            loadingDialog = LoadingHolder(this)
        }
        if (!(loadingDialog!!.dialog as Dialog).isShowing) {
            (loadingDialog!!.dialog as Dialog).show()
        }
    }

    /**
     * 关闭加载框
     */
    fun dismissLoading() {
        // Does nothing if showLoading was never called.
        loadingDialog?.let {
            if ((it.dialog as Dialog).isShowing) {
                (loadingDialog!!.dialog as Dialog).dismiss()
            }
        }
    }

    companion object {


        @JvmField
        val DEFAULT_VALUE = 0

        /**
         * 确认提示框
         */
        @JvmStatic
        fun showConfirmDialog(
            activity: BaseActivity,
            contentText: String?
        ) {
            // The title and confirm text come from string resources; the popup's fields are all
            // assigned after OooOOo0 and before OooOOO0 is called.
            val confirm = EmptyAction
            val popupConfig = PopupConfig()
            val title = activity.getString(2131820559)
            // A null contentText is shown as empty text.
            val content = contentText ?: ""
            val confirmText = activity.getString(2131820548)
            val confirmCallback = ConfirmAction(confirm)
            val cancelListener = androidx.constraintlayout.core.state.OooO0O0_2(13)
            val popupView =
                ConfirmPopupView(activity, com.netease.yunxin.nertc.ui.R.layout.popup_confirm)
            popupView.OooOOo0(
                title, content, null
            )
            popupView.Oooo0O0 = ""
            popupView.Oooo0OO = confirmText
            popupView.OooOoOO = cancelListener
            popupView.OooOoo0 = confirmCallback
            popupView.Oooo0oo = true
            popupView.OooO0oO_2 = popupConfig
            popupView.OooOOO0()
        }

    }


}
