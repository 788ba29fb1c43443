// Stands in for FaceUnity's beauty control panel: frames pass through untouched here, so the panel shows no controls; it only holds the parameter setter they would drive.
package com.faceunity.ui.control

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import beauty.BeautyParamSetter

class BeautyControlView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var listener: BeautyParamSetter? = null

    fun setOnFUControlListener(listener: BeautyParamSetter?) {
        this.listener = listener
    }
}
