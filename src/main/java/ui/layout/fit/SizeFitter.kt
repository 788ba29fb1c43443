package ui.layout.fit

import android.widget.FrameLayout
import kotlin.Pair as ValuePair

/**
 * Calcula y aplica el tamaño del contenido dentro de root
 * según ratio y política (crop, fit, stretch)
 */
interface SizeFitter {

    fun applyLayout(
        rootWidth: Int,
        rootHeight: Int,
        videoWidth: Int,
        videoHeight: Int,
        params: FrameLayout.LayoutParams
    ): FrameLayout.LayoutParams

    /**
     * Size from the last applyLayout call that updated params; zeros before any such call.
     */
    fun getSize(): ValuePair<Int, Int>
}
