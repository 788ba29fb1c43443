package com.zalmeza.sanaig.utils.ui

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.BaseAdapter
import android.widget.FrameLayout
import app.swipe.anim.SwipeAnimationListener
import kotlin.math.abs

/**
 * A stack of cards from an adapter, its first item on top. The top card follows the finger and,
 * let go past a third of the width, leaves to that side; setFlingDirection sends it out by code.
 */
class SwipeAdapterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnFlingListener {
        fun removeFirstObjectInAdapter(view: View)
        fun onLeftCardExit(data: Any?)
        fun onRightCardExit(data: Any?)
        fun onAdapterAboutToEmpty()
        fun onScroll(view: View, progress: Float)
    }

    private var adapter: BaseAdapter? = null
    private var listener: OnFlingListener? = null
    private var topView: View? = null
    private var downX = 0f
    private val observer = object : DataSetObserver() {
        override fun onChanged() = showCards()
    }

    fun setAdapter(adapter: BaseAdapter) {
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        showCards()
    }

    fun setFlingListener(listener: OnFlingListener) {
        this.listener = listener
    }

    /** Sends the top card out, 0 to the right and 1 to the left; the caller reports the choice. */
    fun setFlingDirection(direction: Int) {
        topView?.let { exit(it, direction == 0, false) }
    }

    /** The first two cards, the first on top; with one card or none left the listener is told. */
    private fun showCards() {
        removeAllViews()
        val adapter = adapter ?: return
        for (position in minOf(adapter.count, 2) - 1 downTo 0) addView(adapter.getView(position, null, this))
        topView = if (childCount > 0) getChildAt(childCount - 1) else null
        if (adapter.count <= 1) listener?.onAdapterAboutToEmpty()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) downX = ev.rawX
        return ev.action == MotionEvent.ACTION_MOVE && topView != null && abs(ev.rawX - downX) > 16
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val card = topView ?: return false
        val dx = (ev.rawX - downX).toInt()
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                card.offsetLeftAndRight(dx - card.left)
                card.rotation = dx * 15f / width
                updateProgress(this, abs(dx).toFloat() / width)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (abs(dx) > width / 3) {
                    exit(card, dx > 0, true)
                } else {
                    card.offsetLeftAndRight(-card.left)
                    card.rotation = 0f
                    updateProgress(this, 0f)
                }
            }
        }
        return true
    }

    /** Animates the card off the screen; a card let go by the finger is reported as chosen. */
    private fun exit(card: View, right: Boolean, byFinger: Boolean) {
        topView = null
        card.animate().translationX(if (right) width * 1.5f else -width * 1.5f)
            .setUpdateListener(SwipeAnimationListener(this, card, width))
            .withEndAction {
                if (byFinger) {
                    val data = adapter?.getItem(0)
                    if (right) listener?.onRightCardExit(data) else listener?.onLeftCardExit(data)
                }
                listener?.removeFirstObjectInAdapter(card)
            }
    }

    companion object {
        /** Tells the listener how far (0 to 1 of the width) the top card has moved. */
        @JvmStatic
        fun updateProgress(view: SwipeAdapterView, progress: Float) {
            val card = view.topView ?: view.getChildAt(view.childCount - 1) ?: return
            view.listener?.onScroll(card, progress)
        }
    }
}
