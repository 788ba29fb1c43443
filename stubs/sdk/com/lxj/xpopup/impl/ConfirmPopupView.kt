// Stand-in for XPopup's ConfirmPopupView: a centre popup with title, content and cancel/confirm buttons.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

/** bindLayoutId, when not 0, must hold TextViews with the ids tv_title, tv_content, tv_cancel and tv_confirm. */
open class ConfirmPopupView(context: Context?, private val bindLayoutId: Int) : CenterPopupView(context) {
    @JvmField var cancelText: CharSequence? = null
    @JvmField var confirmText: CharSequence? = null
    @JvmField var cancelListener: OnCancelListener? = null
    @JvmField var confirmListener: OnConfirmListener? = null
    var isHideCancel = false
    private var title: CharSequence? = null
    private var content: CharSequence? = null

    var Oooo0O0 by this::cancelText
    var Oooo0OO by this::confirmText
    var OooOoOO by this::cancelListener
    var OooOoo0 by this::confirmListener
    var Oooo0oo by this::isHideCancel

    val confirmTextView: TextView get() = part("tv_confirm")

    fun getContentTextView(): TextView = part("tv_content")

    fun setTitleContent(title: CharSequence?, content: CharSequence?, hint: CharSequence?) = apply {
        this.title = title
        this.content = content
    }

    fun OooOOo0(title: CharSequence?, content: CharSequence?, hint: CharSequence?) = setTitleContent(title, content, hint)

    fun setCancelText(text: CharSequence?) = apply { cancelText = text }

    fun setConfirmText(text: CharSequence?) = apply { confirmText = text }

    fun setListener(confirm: OnConfirmListener?, cancel: OnCancelListener?) = apply {
        confirmListener = confirm
        cancelListener = cancel
    }

    override fun getImplLayoutId() = bindLayoutId

    override fun createContent(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(48, 48, 48, 24)
        addView(TextView(context).apply { tag = "tv_title"; textSize = 18f; gravity = Gravity.CENTER })
        addView(TextView(context).apply { tag = "tv_content"; setPadding(0, 24, 0, 24) })
        addView(LinearLayout(context).apply {
            gravity = Gravity.END
            addView(TextView(context).apply { tag = "tv_cancel"; text = "取消"; setPadding(32, 24, 32, 24) })
            addView(TextView(context).apply { tag = "tv_confirm"; text = "确定"; setPadding(32, 24, 32, 24) })
        })
    }

    override fun onCreate() {
        part("tv_title").apply {
            text = title
            visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        }
        // The content view stays visible here even when the content is empty, while XPopup's
        // ConfirmPopupView hides tv_content when there is no content.
        getContentTextView().text = content
        part("tv_cancel").apply {
            if (!cancelText.isNullOrEmpty()) text = cancelText
            visibility = if (isHideCancel) GONE else VISIBLE
            setOnClickListener {
                cancelListener?.onCancel()
                if (popupInfo.autoDismiss) dismiss()
            }
        }
        confirmTextView.apply {
            if (!confirmText.isNullOrEmpty()) text = confirmText
            setOnClickListener {
                confirmListener?.onConfirm()
                if (popupInfo.autoDismiss) dismiss()
            }
        }
    }

    private fun part(name: String): TextView {
        val id = resources.getIdentifier(name, "id", context.packageName)
        return (if (id != 0) implView.findViewById<TextView>(id) else null) ?: implView.findViewWithTag(name)
    }
}
