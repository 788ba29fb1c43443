// Stands in for FaceUnity's beauty control panel: frames pass through untouched here; the panel holds the parameter setter and one control (the skin-blurring slider) that drives it.
package com.faceunity.ui.control

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar
import beauty.BeautyParamSetter

class BeautyControlView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var listener: BeautyParamSetter? = null

    /** Skin blurring, 0 to 100 on the slider, handed to the setter as 0 to 1. */
    val blurSlider = SeekBar(context).also { bar ->
        addView(bar)
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.setSkinBlurring(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setOnFUControlListener(listener: BeautyParamSetter?) {
        this.listener = listener
    }
}
