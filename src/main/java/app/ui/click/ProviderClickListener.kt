/*
 * On click, reads the data item at the holder's current position in a binder adapter, with no
 * header offset applied.
 */
package app.ui.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.list.BaseListAdapter

/**
 * Provider 点击监听器
 */
class ProviderClickListener(
    val holder: BaseViewHolder,
    val adapter: BaseBinderAdapter,
    val provider: BaseListAdapter<*, *>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val headerCount = 0
            val adjustedPosition = position - headerCount
            // getOrNull yields null instead of throwing when the position lies past the end of the
            // data.
            adapter.data.getOrNull(adjustedPosition)
        }
    }
}
