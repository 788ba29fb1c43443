// Stand-in for the ByteDance Hume attribution SDK (not served): this build carries no channel extra.
package hume

import android.content.Context

object HumeSDK {
    @JvmStatic
    fun getExtra(context: Context): String = ""
}
