/*
 * Handles item clicks by kind. Kind 0 looks up the binder and item of a holder in a
 * BaseBinderAdapter, and kind 1 forwards the click to a BaseQuickAdapter's item click listener.
 * Every other kind closes a camera page's dialog and then the page itself. The holder and adapter
 * fields are typed Any and cast per kind, so a mismatched pair throws ClassCastException.
 */
package app.ui.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureCustomCameraActivity
import com.luck.picture.lib.dialog.PictureCustomDialog

/**
 * 适配器视图点击监听器
 */
class ViewClickListener(
    val kind: Int,
    val holder: Any,
    val adapter: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val baseAdapter = adapter as BaseBinderAdapter
                val holder = this@ViewClickListener.holder as BaseViewHolder
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    baseAdapter.getItemBinder(holder.itemViewType)
                    val data = baseAdapter.data
                    if (data.getOrNull(position) != null) {
                        data[position]
                    }
                }
            }
            1 -> {
                val baseQuickAdapter = adapter as BaseQuickAdapter<*, *>
                val holder = this@ViewClickListener.holder as BaseViewHolder
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adjustedPosition = position
                    val callback = baseQuickAdapter.getOnItemClickListener()
                    // The position is passed on as given, with no header count subtracted, unlike
                    // the long-click path. Without a registered listener the click is ignored.
                    callback?.onItemClick(baseQuickAdapter, v, adjustedPosition)
                }
            }
            else -> {
                // 相机页面对话框的点击: the permission notice closes and the camera page with it.
                val activity = holder as PictureCustomCameraActivity
                (adapter as PictureCustomDialog).dismiss()
                activity.finish()
            }
        }
    }
}
