/*
 * Reads the long-pressed holder's current item from the binder adapter's data and always returns
 * false, so the long press is never consumed.
 */
package app.ui.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.list.BaseListAdapter

/**
 * Provider 长按监听器，始终返回 false
 */
class ProviderLongClickListener(
    val holder: BaseViewHolder,
    val adapter: BaseBinderAdapter,
    val provider: BaseListAdapter<*, *>
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            adapter.data.getOrNull(position)
        }
        return false
    }
}
