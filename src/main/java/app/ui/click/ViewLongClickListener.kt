/*
 * Handles long presses on adapter items by kind and returns whether each press was consumed. Kind
 * 0 needs the adapter to be a BaseBinderAdapter, only looks up its binder and item, and never
 * consumes the press. Every other kind forwards the press to the adapter's long-click listener.
 */
package app.ui.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 视图长按监听器
 */
class ViewLongClickListener(
    val holder: BaseViewHolder,
    val adapter: BaseQuickAdapter<*, *>,
    val kind: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (kind) {
            0 -> {
                val baseAdapter = adapter as BaseBinderAdapter
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    baseAdapter.getItemBinder(holder.itemViewType)
                    baseAdapter.data.getOrNull(position)
                }
                return false
            }
            else -> {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Header rows are subtracted here, so with one header, adapter position 3
                    // becomes data index 2.
                    val rawIndex = position - adapter.headerLayoutCount
                    val listener = adapter.getOnItemLongClickListener()
                    if (listener != null) {
                        // 有监听器时视为已消费
                        listener.onItemLongClick(adapter, v, rawIndex)
                        return true
                    }
                }
                // With no listener or a stale position the press is not consumed, and the view's
                // default long-press handling goes on.
                return false
            }
        }
    }
}
