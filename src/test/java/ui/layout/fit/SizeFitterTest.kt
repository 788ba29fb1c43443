/*
 * Checks three SizeFitter implementations by the LayoutParams that applyLayout returns for a given
 * root size and video size, and by what getSize reports afterwards. The fit helper passes a fresh
 * 1x1 FrameLayout.LayoutParams each time, whose gravity starts at -1. Any field the sizer leaves
 * alone therefore shows up as 1, 1 or -1 in the triple.
 */
package ui.layout.fit

import android.view.Gravity
import android.widget.FrameLayout.LayoutParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SizeFitterTest {
    private fun SizeFitter.fit(rw: Int, rh: Int, vw: Int, vh: Int) =
        applyLayout(rw, rh, vw, vh, LayoutParams(1, 1)).let { Triple(it.width, it.height, it.gravity) }

    @Test
    fun fitKeepsVideoInsideRoot() {
        val sizer = AspectFitSizer()
        // 640x480 is 4:3. The smaller factor, min(1920/640, 1080/480) = 2.25, gives 1440x1080. The
        // portrait root below gives min(1.6875, 4) = 1.6875, so 1080x810.
        assertEquals(Triple(1440, 1080, Gravity.CENTER), sizer.fit(1920, 1080, 640, 480))
        assertEquals(Triple(1080, 810, Gravity.CENTER), sizer.fit(1080, 1920, 640, 480))
        // A zero root changes nothing and keeps the last size.
        assertEquals(Triple(1, 1, -1), sizer.fit(0, 0, 640, 480))
        // getSize still reports the portrait result from the call before the zero root.
        assertEquals(Pair(1080, 810), sizer.getSize())
    }

    @Test
    fun fillCoversRoot() {
        val sizer = AspectFillSizer()
        // Fill takes the larger factor: max(3, 2.25) = 3 gives 1920x1440. In the portrait root,
        // max(1.6875, 4) = 4 gives 2560x1920, wider than the 1080 root.
        assertEquals(Triple(1920, 1440, Gravity.CENTER), sizer.fit(1920, 1080, 640, 480))
        assertEquals(Triple(2560, 1920, Gravity.CENTER), sizer.fit(1080, 1920, 640, 480))
        assertEquals(Pair(2560, 1920), sizer.getSize())
    }

    @Test
    fun stretchMatchesParentAndReportsRoot() {
        val sizer = StretchSizer()
        // Width is MATCH_PARENT rather than a computed size. getSize gives the root's 300x200, not
        // anything derived from the 16x9 video.
        assertEquals(LayoutParams.MATCH_PARENT, sizer.fit(300, 200, 16, 9).first)
        assertEquals(Pair(300, 200), sizer.getSize())
    }
}
