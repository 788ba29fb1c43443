// Stand-in for the NetEase IM UIKit (not served): ring filling up over a recording's duration.
package com.netease.nim.uikit.common.media.imagepicker.camera

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Filled by [setProgress] (seconds of [setMaxDuration]), or by itself over the duration once started. */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var maxSeconds = 1
    private var seconds = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        color = Color.WHITE
    }

    fun setMaxDuration(seconds: Int) {
        maxSeconds = seconds.coerceAtLeast(1)
        invalidate()
    }

    fun setProgress(seconds: Int) {
        this.seconds = seconds.toFloat()
        invalidate()
    }

    fun setIsStart(start: Boolean) {
        animator?.cancel()
        animator = if (!start) null else ValueAnimator.ofFloat(0f, maxSeconds.toFloat()).apply {
            duration = maxSeconds * 1000L
            addUpdateListener {
                seconds = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun reset() {
        setIsStart(false)
        setProgress(0)
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth / 2
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, 360f * seconds / maxSeconds, false, paint)
    }
}
