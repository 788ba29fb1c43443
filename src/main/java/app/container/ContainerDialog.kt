package app.container

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.OooO0o_2

/**
 * The face-verification page (a service not run here): the certification page is loaded in a
 * dialog, and closing it answers the check's callback with an empty result.
 */
class ContainerDialog(activity: Activity, url: String?, callback: OooO0o_2) : Dialog(activity) {
    @JvmField
    var params: JSONObject? = null

    init {
        setContentView(WebView(activity).apply { url?.let { loadUrl(it) } })
        setOnDismissListener { callback.OooO0o(HashMap()) }
    }
}
