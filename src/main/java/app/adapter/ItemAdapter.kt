/*
 * Declares what an item kind must supply: a layout resource, an item count, and how to bind a
 * nullable T into a BaseViewHolder.
 */
package app.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ItemAdapter<T : Any> {

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun getItemCount(): Int
    abstract fun convert(helper: BaseViewHolder, position: T?)

    /**
     * Both lists are created on first access without locking, so they should only be touched from
     * one thread.
     */
    val idListPrimary = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    val idListSecondary = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

}
