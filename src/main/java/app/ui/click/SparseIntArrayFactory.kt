/*
 * Function object that returns a new, empty SparseIntArray on each call.
 */
package app.ui.click

import android.util.SparseIntArray

object SparseIntArrayFactory : () -> SparseIntArray {
    override fun invoke(): SparseIntArray = SparseIntArray()
}
