/*
 * Hosts the beauty-parameter preview. onCreate sets up FaceTuning, links the beauty control view
 * to beautyConfig, builds a popup only when a permission is missing, starts the request and then
 * calls OooOOO0 on that popup; the preview itself starts later in BeautyPermissionCallback on
 * grant. onDestroy tears this down: GL-thread work and FaceTuning.release are queued, the preview
 * stops, the canvas is cleared and the view released.
 */
package com.zalmeza.sanaig.ui.setting

import android.Manifest
import android.annotation.SuppressLint
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.view.WindowManager
import beauty.FaceTuning
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.faceunity.ui.control.BeautyControlView
import com.lxj.xpopup.core.BasePopupView
import com.netease.lava.nertc.sdk.NERtcEx
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseActivity
import com.zalmeza.sanaig.library.utils.STopTipPopupView
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import kotlinx.android.synthetic.main.activity_beutyswetting.*
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import kotlin.jvm.internal.Ref

@SuppressLint("SetTextI18n")
class BeautySettingActivity : BaseActivity(), SensorEventListener
{
    // Built on first read, which is the setOnFUControlListener call in onCreate, so
    // FaceTuning.setup has already run by then.
    val beautyConfig: FaceTuning by lazy {
        FaceTuning(applicationContext).also {
            it.maxFaces = 4
            it.inputTextureType = 1
            it.inputOrientation = 270
            it.cameraFacing = -1
            it.createEglContext = true
            it.inputImageFormat = 1
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_beutyswetting

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 初始化视频渲染配置
        FaceTuning.setup(Utils.getApp())

        // 初始化美颜控件
        findViewById<BeautyControlView>(com.netease.nim.uikit.R.id.fu_beauty_control)
            .setOnFUControlListener(beautyConfig)

        // 初始化标题栏
        titleBar.setListener(NewUserClickListener(2, this))

        // 初始化权限请求弹窗
        val dialogRef = Ref.ObjectRef<BasePopupView>()

        // When all three are held, no popup is made and dialogRef.element stays null for the
        // callback.
        if (!PermissionUtils.isGranted(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        {
            val popupConfig = PopupConfig()
            dialogRef.element = STopTipPopupView(
                this,
                "美颜设置需要允许相机权限获取画面、麦克风权限以及存储权限保存设置"
            ).apply { OooO0oO_2 = popupConfig }
        }

        // Must list the same permissions as the isGranted check above, or the popup could show
        // when no prompt is needed, or be missing when one is.
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // 构建权限请求
        val builder = PermissionUtils.permission(*permissions)

        builder.callback(BeautyPermissionCallback(dialogRef, this))
        // request returns at once; the outcome arrives later through BeautyPermissionCallback,
        // which calls OooO0O0 on the popup shown just below.
        builder.request()

        dialogRef.element?.OooOOO0()

    }



    override fun onStop()
    {
        super.onStop()
    }

    override fun onDestroy()
    {
        super.onDestroy()

        // The GL-thread task is queued before FaceTuning.release(), which runs after it on the same thread.
        NERtcEx.getInstance().postOnGLThread(androidx.core.widget.OooO00o_2(13, this))

        // 释放美颜控件的资源
        NERtcEx.getInstance().postOnGLThread { FaceTuning.release() }

        NERtcEx.getInstance().stopVideoPreview()
        // The preview stops before the canvas is cleared, and the view is released only after the
        // engine no longer holds it.
        NERtcEx.getInstance().setupLocalVideoCanvas(null)
        vv_local_user.release()
    }

    override fun onSensorChanged(event: SensorEvent?)
    {
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int)
    {
    }
}
