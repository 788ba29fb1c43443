/*
 * Handles the camera, microphone and storage request made by BeautySettingActivity. Denial
 * schedules a main-thread task 500 ms out, finishes the activity and shows a toast; grant
 * configures NERtcEx local video, binds the activity's vv_local_user view and starts the preview.
 * Both paths call OooO0O0 on the popup held in dialogRef.
 */
package com.zalmeza.sanaig.ui.setting

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import kotlinx.android.synthetic.main.activity_beutyswetting.*
import kotlin.jvm.internal.Ref

class BeautyPermissionCallback(
    private val dialogRef: Ref.ObjectRef<BasePopupView>,
    private val activity: BeautySettingActivity
) : PermissionUtils.SimpleCallback
{
    override fun onDenied()
    {
        Handler(Looper.getMainLooper()).postDelayed(com.netease.lava.audio.OooO_2(4), 500)

        activity.finish()

        ToastUtils.showShort("没有权限无法进行美颜参数设置")
        // element is null when all permissions were already granted before the request, so no
        // popup exists; the safe call covers that case.
        dialogRef.element?.OooO0O0()
    }

    override fun onGranted()
    {
        dialogRef.element?.OooO0O0()

        // 初始化视频渲染配置
        val videoConfig = NERtcVideoConfig().apply {
            // 分辨率
            videoProfile = 3
            // 裁剪模式
            videoCropMode = 0
            // 帧率
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15
            // 色彩格式
            colorFormat = 0
        }

        // 应用视频渲染配置
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig)

        // 启用local预览
        NERtcEx.getInstance().enableLocalVideo(true)

        // 设置视频数据回调
        NERtcEx.getInstance().setVideoCallback(MessageCallbackDispatcher(9, activity), false)

        // 设置本地画面预览画布
        activity.vv_local_user.setZOrderMediaOverlay(true)
        activity.vv_local_user.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_BALANCED)
        // Overlay and scaling are set on the view before it is handed to the engine, and the
        // preview starts only once the canvas is bound.
        NERtcEx.getInstance().setupLocalVideoCanvas(activity.vv_local_user)

        // 开启视频采集
        NERtcEx.getInstance().startVideoPreview()
    }

}
