/*
 * Abstract base giving adapters two lazily created integer lists plus refresh and view-holder
 * hooks.
 */
package app.ui.list

import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseListAdapter<T, VH : BaseViewHolder> {
    /**
     * Each field holds a Lazy and its list is built on the first `.value` read; NONE mode does no
     * locking, so access must stay on one thread.
     */
    val mList = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    val mOriginList = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    abstract fun refreshData()
    abstract fun createViewHolder(): BaseViewHolder
}
