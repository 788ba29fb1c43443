package androidx.databinding.adapters

import android.Manifest
import android.content.Context

/** The location permission state of the app (0 when granted), a check API 23 added. */
object OooO00o_2 {
    @JvmStatic
    fun OooO00o(context: Context): Int = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
}
