/*
 * Abstract base for fragments that inflates the layout a subclass names through getLayoutId and
 * reports every lifecycle callback as "ClassName:event" through ErrorReporter. It also offers a
 * lazily created loading dialog and a single-button confirm popup. Five of the overridden
 * callbacks (onCreate, onViewStateRestored, onStop, onDestroy, onDetach) are final. Subclasses can
 * hook only onAttach, onCreateView, onViewCreated, onStart, onResume, onPause and onDestroyView.
 * Both AutoDispose providers read viewLifecycleOwner; scopeDestroyProvider always ends at
 * ON_DESTROY, while viewLifeScopeProvider ends at the event matching the state in which the
 * subscription was made.
 */
package com.zalmeza.sanaig.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.netease.yunxin.nertc.ui.R
import loading.LoadingDialog
import logging.Logger2 as ErrorReporter

abstract class BaseFragment : Fragment() {

    companion object {
        /**
         * Default value of ConfirmAction.type; ConfirmAction runs its callback the same way for
         * every type.
         */
        public const val DEFAULT_TYPE = 0

        /**
         * Static helper that opens the given fragment's confirm popup with EmptyCallback, so
         * pressing confirm triggers no extra action.
         */
        @JvmStatic
        fun showConfirm(activity: BaseBindingFragment<*>, message: String?) {
            activity.showConfirmDialog(message, EmptyCallback)

        }
    }

    /**
     * Stays null until the first showLoading call and is reused after that; while it is null,
     * dismissLoading does nothing.
     */
    var loadingDialog: LoadingDialog? = null


    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycle("onCreate")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logLifecycle("onAttach")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        logLifecycle("onCreateView")
        // The view is inflated against the container but not attached (false), because the
        // fragment manager attaches the returned view itself.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), container, false)
        // 拦截点击事件，防止触摸穿透
        view.isClickable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle("onViewCreated")
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        logLifecycle("onViewStateRestored")
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
    }

    final override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        logLifecycle("onDestroyView")
    }

    final override fun onDestroy() {
        super.onDestroy()
        logLifecycle("onDestroy")
    }

    final override fun onDetach() {
        super.onDetach()
        logLifecycle("onDetach")
    }

    /**
     * 日志记录所有生命周期函数信息
     */
    private fun logLifecycle(message: String) {
        // Uses the runtime subclass name, so each concrete fragment logs under its own name, e.g.
        // "SomeFragment:onResume".
        val className = this::class.java.simpleName
        ErrorReporter.report("$className:$message")
    }


    /**
     * onCreateView时返回layoutId
     */
    abstract fun getLayoutId(): Int

    /**
     * 绑定View的生命周期，在ON_DESTROY时结束
     */
    val scopeDestroyProvider: AndroidLifecycleScopeProvider get() =
        // Resolved on each access, which must happen while a view exists because
        // viewLifecycleOwner throws otherwise. Each view gets its own lifecycle.
        AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY)

    /**
     * 绑定View的生命周期
     */
    val viewLifeScopeProvider: AndroidLifecycleScopeProvider get() =
        AndroidLifecycleScopeProvider.from(viewLifecycleOwner)

    /**
     * Does nothing when no dialog has been created yet or it is already hidden, so it may be
     * called repeatedly.
     */
    fun dismissLoading() {
        loadingDialog?.dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    fun showLoading() {
        if (loadingDialog == null) {
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // call this only while attached.
            loadingDialog = LoadingDialog(requireContext())
        }
        loadingDialog?.let {
            // Skips show() when the dialog is already visible, so back-to-back calls leave a
            // single dialog on screen.
            if (!it.dialog.isShowing) {
                it.dialog.show()
            }
        }
    }

    /**
     * Each call builds a new popup, so two calls show two popups; confirm runs only when the
     * confirm button is pressed, and cancelling runs nothing.
     */
    fun showConfirmDialog(message: String?, confirm: () -> Unit) {
        val popupView = ConfirmPopupView(requireContext(), R.layout.popup_confirm)
        // A null message becomes empty content text.
        popupView.setTitleContent(getString(R.string.notice_str), message ?: "", null)
        // The cancel text is blanked here and the button is hidden below, which leaves only the
        // confirm button.
        popupView.setCancelText("")
        popupView.setConfirmText(getString(R.string.unlock_wechat_abandon_str))
        popupView.setListener(ConfirmAction(confirm), OnCancelListener { })
        popupView.isHideCancel = true
        // The popup is constructed directly rather than through a builder, so it is given a fresh
        // PopupInfo before show().
        popupView.popupInfo = PopupInfo()
        popupView.show()
    }
}
