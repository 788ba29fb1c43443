// Stands in for the NERTC call kit's floating call window: while bound it shows the peer's video in a small window over other apps; a tap brings the app back, the end of the call closes it.
package com.netease.yunxin.nertc.ui

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall

class FloatAVWindowService : Service() {

    inner class MyBinder : Binder() {
        fun getService() = this@FloatAVWindowService
    }

    private var window: View? = null

    override fun onBind(intent: Intent): IBinder {
        val view = NERtcVideoView(this)
        NERTCVideoCall.sharedInstance().setupRemoteView(view, intent.getStringExtra("account_id"))
        view.setOnClickListener {
            closeWindow()
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        }
        val height = (resources.displayMetrics.density * 160).toInt()
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(height * 3 / 4, height, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.TOP or Gravity.END
        (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, params)
        window = view
        updateStatus(intent.getIntExtra("av_status", AVChatActivityStatus.STATUS_IDLE.statusValue))
        return MyBinder()
    }

    /** The window closes once the call is over. */
    fun updateStatus(status: Int) {
        if (status == AVChatActivityStatus.STATUS_IDLE.statusValue) {
            closeWindow()
        }
    }

    override fun onDestroy() {
        closeWindow()
        super.onDestroy()
    }

    private fun closeWindow() {
        window?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        window = null
    }
}
