/*
 * Runs one audio or video call screen, either dialling out as the caller or ringing as the callee.
 * onCreate reads the launch extras, binds the views and registers nertcCallingDelegate on the
 * shared NERTCVideoCall instance. It then runs a first-call price confirmation and a permission
 * request, and only after that does loadData ring or fetch the caller's available seconds and
 * dial. activityStatus moves through idle, calling, receive-invited and dialog in
 * changeActivityStatus; entering dialog starts a one-second timer whose ticks update the clock,
 * report to the server and check the balance. Signalling callbacks and user actions both end by
 * setting idle, stopping sounds and finishing after a short delay, while gifts and balance notices
 * reach the peer as numbered control events.
 */
package com.netease.yunxin.nertc.ui

import app.analytics2.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import beauty.FaceTuning
import camera.CameraUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.faceunity.ui.control.BeautyControlView
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.netease.nimlib.sdk.util.Entry
import com.netease.yunxin.nertc.model.ProfileManager
import com.netease.yunxin.nertc.model.UserModel
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlInfo
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlPopWindowPayload
import com.netease.yunxin.nertc.nertcvideocall.model.JoinChannelCallBack
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCCallingDelegate
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall
import com.netease.yunxin.nertc.usecase.IMUseCase
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.zalmeza.sanaig.library.model.G2Duration
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.Gift
import com.zalmeza.sanaig.library.network.ApiException as NetworkError
import com.zalmeza.sanaig.library.utils.STopTipPopupView
import com.lxj.xpopup.interfaces.OnCancelListener as CancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener as ConfirmListener
import app.model.HumeUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs
import logging.Logger2
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import logging.Logger2 as ErrorReporter
import app.session.RemoteSettings
import app.session.UserSession
import com.blankj.utilcode.util.TimeUtils as DateFormats
import com.blankj.utilcode.util.GsonUtils as JsonUtils

class NERTCVideoCallActivity : AppCompatActivity() {

    /**
     * 状态
     */
    private var activityStatus: AVChatActivityStatus? = null

    /**
     * 通话视频控制类
     */
    private lateinit var nertcVideoCall: NERTCVideoCall

    private val imUseCase = IMUseCase()
    /**
     * True when this device is the callee. It picks the ringing path and the fixed budget in
     * loadData, and decides which delegate callbacks act: cancel only for the callee, busy and
     * reject only for the caller.
     */
    var callReceived: Boolean = false
    /**
     * The peer chosen for an outgoing call, read from the CALL_OUT_USER extra. It is null for
     * incoming calls, and callOut dereferences it with !!, so callOut must only run on the caller
     * path.
     */
    private var callOutUser: UserModel? = null
    private var inviterNickname: String? = null
    var callType: Int = 0
    private var isMute: Boolean = false
    private var isCamFront = true
    private var isShowAction = true
    private var channelInfo: ChannelFullInfo? = null
    /**
     * The three invent* fields hold the identifiers of an incoming invitation. callIn combines
     * them into the InviteParamBuilder used by accept and reject, and they are null for outgoing
     * calls.
     */
    private var inventRequestId: String? = null
    private var inventChannelId: String? = null
    private var inventFromAccountId: String? = null
    /**
     * Filled from the "userId" key of the peer's NIM extension map in loadUserInfo. sendGift and
     * reportStatus return early until it is set, and logMap substitutes an empty string while it
     * is null.
     */
    private var userId: String? = null
    private var userNickName: String? = null
    /**
     * The peer's IM account, taken from the invitation sender or from callOutUser.imAccid. It
     * addresses the control events, is passed to the floating window and to the callback popup,
     * and separates the peer's network stats from this device's.
     */
    var accountId: String? = null
    private var timer: CountDownTimer? = null
    /**
     * Cleared when a charge screen is launched and set again in onActivityResult, so a second
     * balance or gift failure cannot open another charge screen while one is pending.
     */
    private var needShowChargePop = true
    /**
     * Makes sendNoEnoughCoinMessage send its type-2 event at most once; a successful charge resets
     * it. callFinish also reads it to show the female caller's hang-up toast.
     */
    private var isSendNoEnoughMessage = false
    var isReceiveNoEnoughMessage = false
    /**
     * Remembers whether the last charge screen came from the balance check (true) or from a failed
     * gift (false). chargeFail only shows its toast for the first case.
     */
    private var chargeByCall = true
    /**
     * Wall-clock millis of the last balance-triggered charge screen; zero before the first one.
     * showChargePopUp uses it to allow at most one such screen per INTERVAL_SHOW_CHARGE seconds.
     */
    private var showChargePopTime: Long = 0
    /**
     * Seconds the call may last. The caller gets it from the server's availableDuration, and a
     * male user's successful gift also updates it; the callee gets MAX_CALL_DURATION.
     * checkDuration treats totalDuration minus activeDuration as the time left.
     */
    private var totalDuration: Long = 0
    /**
     * Seconds since the dialog state began. Each tick recomputes it from dialogStartTime instead
     * of adding one, so delayed or skipped ticks do not make it drift.
     */
    var activeDuration: Long = 0
    private var dialogStartTime: Long = 0
    /**
     * Zero until the first successful report, so the first span measured in reportStatus runs from
     * the epoch and easily passes the 29-second gap. Only a successful report moves it forward.
     */
    private var lastReportTime: Long = 0
    private var isSendingReport = false
    lateinit var giftAnimateControl: AVGiftAnimateControl
    /**
     * Set once the floating window service binds. changeActivityStatus forwards every later status
     * change to it.
     */
    private var floatService: FloatAVWindowService? = null
    /**
     * Set before bindService is called. Once true, onFirstVideoFrameDecoded no longer attaches the
     * remote stream to remoteVideoView.
     */
    var isServiceBind = false
    private var mFURenderer: FaceTuning? = null
    /**
     * Speaker toggle state. It starts false to match the openSpeaker(false) of audio calls, which
     * are the only calls that show the speaker control in the dialog state.
     */
    private var speakerOn = false

    /**
     * 涉及UI更新，需要放到主线程
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted three seconds after a video dialog starts or after the system bars are shown again.
     * showSystemUI removes any pending copy before posting, so only one hide is ever queued.
     */
    private val hideUIRunnable = Runnable {
        hideSystemUI()
    }

    /**
     * Clears the gift banner. showGiftDesc removes any pending copy first, so each new gift stays
     * visible for a full three seconds.
     */
    private val hideGiftDescRun = Runnable {
        tvGiftDesc.text = ""
        tvGiftDesc.visibility = View.GONE
    }

    private lateinit var lyContainer: ViewGroup
    private lateinit var lyCallingAction: ViewGroup
    private lateinit var lyAcceptAction: ViewGroup
    private lateinit var lyDialogAction: ViewGroup
    private lateinit var lyGift: ViewGroup
    private lateinit var lyUserInfo: ViewGroup
    private lateinit var gSpeaker: Group
    private lateinit var gCameraSwitch: Group
    private lateinit var ivZoomOut: ImageView
    private lateinit var ivUserAvatar: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvWaitingTip: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvMessageTip: TextView
    private lateinit var ivGift: ImageView
    private lateinit var ivGiftClose: ImageView
    private lateinit var tvGiftDesc: TextView
    private lateinit var giftViewPager: ViewPager
    private lateinit var giftTabLayout: TabLayout
    private lateinit var localVideoView: NERtcVideoView
    private lateinit var remoteVideoView: NERtcVideoView
    private lateinit var preLocalVideoView: NERtcVideoView
    private lateinit var ivCancel: ImageView
    private lateinit var ivReject: ImageView
    private lateinit var ivAccept: ImageView
    private lateinit var ivHangUp: ImageView
    private lateinit var ivMute: ImageView
    private lateinit var ivSpeaker: ImageView
    private lateinit var ivSwitchCamera: ImageView
    private lateinit var animateImageView: SVGAImageView
    private lateinit var vapAnimView: AnimView
    private lateinit var giftPageAdapter: AVGiftPageAdapter

    /**
     * The order of steps matters. initIntent must run before initData because initData branches on
     * callType, and initView must run before initData because initData wires listeners onto the
     * views. checkFirstTip comes last because it can lead straight into loadData through the
     * permission grant.
     */
    override fun onCreate(@Nullable saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        ErrorReporter.info("$LOG_TAG:onCreate")
        // FLAG_SECURE keeps the window contents out of screenshots and screen recordings, and
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping during the call.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // On API 28 and higher, the short-edges cutout mode lets the full-screen video draw into
        // the area beside a display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val windowAttributes = window.attributes
            windowAttributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = windowAttributes
        }
        setContentView(R.layout.activity_av_call)

        initIntent()

        initView()

        initData()

        checkFirstTip(callType)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ErrorReporter.info("$LOG_TAG:onNewIntent")
        // An intent delivered to the running screen, for example through the SINGLE_TOP flag of
        // startCallOther, is only logged; the call already in progress is not replaced.
        ErrorReporter.report(intent)
    }

    override fun onResume() {
        super.onResume()
        // Sets the chatting account to "all" while the screen is in the foreground. onPause
        // restores MSG_CHATTING_ACCOUNT_NONE so the setting does not outlive the visible screen.
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount("all", SessionTypeEnum.None)
    }

    override fun onPause() {
        super.onPause()
        NIMClient.getService(MsgService::class.java).setChattingAccount(
            MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None
        )
    }

    override fun onRestart() {
        super.onRestart()
        ErrorReporter.info("$LOG_TAG:onRestart")
    }

    override fun onStop() {
        super.onStop()
        ErrorReporter.info("$LOG_TAG:onStop")
        // Cleanup runs only when the activity is finishing, not on ordinary backgrounding, so
        // moving the task back for the floating window keeps the call alive. The hang-up is
        // skipped when the status is already idle, which the end-of-call paths set before they
        // finish.
        if (isFinishing) {
            if (preLocalVideoView.visibility == View.VISIBLE) {
                destroyPreviewVideo()
            }
            destroyBeauty()
            if (activityStatus != AVChatActivityStatus.STATUS_IDLE) {
                nertcVideoCall.hangup(null)
            }
        }
    }

    override fun onDestroy() {
        ErrorReporter.info("$LOG_TAG:onDestroy")
        // Drops every pending runnable on the shared handler, including UI hides and delayed
        // finishes, so none of them touches the views after destroy.
        handler.removeCallbacksAndMessages(null)
        giftAnimateControl.stopAnimation()
        AVChatSoundPlayer.instance().stop()
        // nertcVideoCall is lateinit, and reading it before assignment throws, hence the
        // isInitialized check before removing the delegate.
        if (::nertcVideoCall.isInitialized) {
            nertcVideoCall.removeDelegate(nertcCallingDelegate)
        }
        // The video views are released only for video calls, matching setupLocalVideo and
        // setupRemoteVideo, which are only reached for video.
        if (callType == ChannelType.VIDEO.value) {
            remoteVideoView.release()
            localVideoView.release()
        }
        stopTimer()
        super.onDestroy()
    }

    /**
     * Back never leaves the screen directly; it opens the exit confirmation, whose confirm button
     * hangs up.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * A missing channel type defaults to video. CALL_OUT_USER is cast to a nullable type, so a
     * missing extra gives null instead of throwing.
     */
    private fun initIntent() {
        inventRequestId = intent.getStringExtra("invent_requestId")
        inventChannelId = intent.getStringExtra("invent_channelId")
        inventFromAccountId = intent.getStringExtra("invent_fromAccountId")
        callType = intent.getIntExtra("invent_channel_type", ChannelType.VIDEO.value)
        callOutUser = intent.getSerializableExtra(CALL_OUT_USER) as UserModel?
        callReceived = intent.getBooleanExtra("invent_call_received", false)
    }

    private fun initView() {
        localVideoView = findViewById(R.id.local_video_view)
        remoteVideoView = findViewById(R.id.remote_video_view)
        preLocalVideoView = findViewById(R.id.preview_local_view)
        lyContainer = findViewById(R.id.av_container)
        lyUserInfo = findViewById(R.id.ly_user_info)
        lyCallingAction = findViewById(R.id.ly_action_calling)
        lyAcceptAction = findViewById(R.id.ly_action_accept)
        lyDialogAction = findViewById(R.id.ly_action_dialog)
        lyGift = findViewById(R.id.ly_gift)
        gSpeaker = findViewById(R.id.g_speaker)
        gCameraSwitch = findViewById(R.id.g_camera_switch)
        ivZoomOut = findViewById(R.id.iv_zoom_out)
        ivUserAvatar = findViewById(R.id.iv_user_avatar)
        tvUserName = findViewById(R.id.tv_user_name)
        tvWaitingTip = findViewById(R.id.tv_waiting_tip)
        tvTime = findViewById(R.id.tv_time)
        tvMessageTip = findViewById(R.id.tv_message_tip)
        ivGift = findViewById(R.id.iv_gift)
        ivGiftClose = findViewById(R.id.iv_gift_close)
        tvGiftDesc = findViewById(R.id.tv_gift_desc)
        giftViewPager = findViewById(R.id.av_gift_view_pager)
        giftTabLayout = findViewById(R.id.av_gift_tab_dot)
        ivCancel = findViewById(R.id.iv_cancel)
        ivReject = findViewById(R.id.iv_reject)
        ivAccept = findViewById(R.id.iv_accept)
        ivHangUp = findViewById(R.id.iv_hangup)
        ivMute = findViewById(R.id.iv_mute)
        ivSpeaker = findViewById(R.id.iv_speaker)
        ivSwitchCamera = findViewById(R.id.iv_camera_switch)
        animateImageView = findViewById(R.id.iv_animate)
        vapAnimView = findViewById(R.id.iv_vap_animate)
    }

    /**
     * Resets to idle first, then takes the shared call instance and registers the delegate before
     * any call is placed, so no signalling event arrives unobserved. The timeout is set here; when
     * it expires the delegate's timeOut() runs.
     */
    private fun initData() {
        changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
        nertcVideoCall = NERTCVideoCall.sharedInstance()
        nertcVideoCall.addDelegate(nertcCallingDelegate)
        nertcVideoCall.setTimeOut(60000)
        giftAnimateControl = AVGiftAnimateControl(this, animateImageView, vapAnimView)
        // Video calls start on the loudspeaker and set up the beauty renderer. Audio calls start
        // with the speaker off and never create mFURenderer.
        if (callType == ChannelType.VIDEO.value) {
            nertcVideoCall.openSpeaker(true)
            ivSpeaker.setImageResource(R.drawable.ic_av_speaker_open)
            ivAccept.setImageResource(R.drawable.ic_video_accept)
            initBeauty()
        } else {
            ivAccept.setImageResource(R.drawable.ic_audio_accept)
            ivSpeaker.setImageResource(R.drawable.ic_av_speaker_close)
            nertcVideoCall.openSpeaker(false)
        }
        // Unmutes the microphone explicitly because the call object is shared and may carry a
        // muted state from an earlier call.
        nertcVideoCall.muteLocalAudio(false)
        giftPageAdapter = AVGiftPageAdapter(this)
        // Selecting a gift in the pager sends it at once through sendGift; there is no
        // confirmation step.
        giftPageAdapter.listener = IAVGiftSelectedListener { sendGift(it) }
        giftViewPager.adapter = giftPageAdapter
        giftTabLayout.setupWithViewPager(giftViewPager, true)
        lyContainer.setOnClickListener {
            onDecorViewClick()
        }
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            onSystemUiVisibilityChange(
                visibility
            )
        }
        ivZoomOut.setOnClickListener {
            onPermissionClick()
        }
        ivSwitchCamera.setOnClickListener {
            onCameraSwitchClick()
        }
        ivMute.setOnClickListener {
            onMuteClick()
        }
        ivSpeaker.setOnClickListener {
            onSpeakerClick()
        }
        ivHangUp.setOnClickListener {
            hangUpAndFinish(true)
        }
        ivGift.setOnClickListener {
            lyGift.visibility = View.VISIBLE
        }
        ivGiftClose.setOnClickListener {
            onGiftPanelCloseClick()
        }
        ivCancel.setOnClickListener {
            onCancelClick()
        }
        // Both loads run asynchronously. Until loadUserInfo succeeds, userId stays null and gifts
        // and status reports are skipped.
        loadUserInfo()
        loadGift()
    }

    /**
     * Repeating the current status returns at once, so a second dialog transition, such as a
     * repeated onUserEnter, does not restart the timer and reset activeDuration. A bound floating
     * window receives every real change.
     */
    internal fun changeActivityStatus(status: AVChatActivityStatus) {
        if (status == activityStatus) {
            return
        }
        activityStatus = status
        floatService?.updateStatus(status.statusValue)
        when (activityStatus) {
            // Idle hides the gift and time views and stops the timer, but it leaves the action
            // layouts as they were, since every path into idle finishes the screen soon after.
            AVChatActivityStatus.STATUS_IDLE -> {
                lyGift.visibility = View.GONE
                ivGift.visibility = View.GONE
                tvTime.visibility = View.GONE
                stopTimer()
            }
            AVChatActivityStatus.STATUS_CALLING -> {
                lyCallingAction.visibility = View.VISIBLE
                lyUserInfo.visibility = View.VISIBLE
                lyDialogAction.visibility = View.GONE
                lyAcceptAction.visibility = View.GONE
                lyGift.visibility = View.GONE
                ivGift.visibility = View.GONE
                tvTime.visibility = View.GONE
            }
            AVChatActivityStatus.STATUS_RECEIVE_INVITED -> {
                lyCallingAction.visibility = View.GONE
                lyUserInfo.visibility = View.VISIBLE
                lyDialogAction.visibility = View.GONE
                lyAcceptAction.visibility = View.VISIBLE
                lyGift.visibility = View.GONE
                ivGift.visibility = View.GONE
                tvTime.visibility = View.GONE
            }
            // Entering the dialog clears the tip text, swaps to the in-call controls, lays the
            // screen out for the call type and starts the timer, which stamps dialogStartTime.
            AVChatActivityStatus.STATUS_DIALOG -> {
                updateTipMessage("")
                lyCallingAction.visibility = View.GONE
                lyUserInfo.visibility = View.GONE
                lyDialogAction.visibility = View.VISIBLE
                lyAcceptAction.visibility = View.GONE
                lyGift.visibility = View.GONE
                ivGift.visibility = View.VISIBLE
                tvTime.visibility = View.VISIBLE
                setDialogViewAsType(callType)
                startTimer()
            }
        }
    }

    /**
     * The renderer is released on the SDK's GL thread because its GL resources belong to that
     * thread's context. The rendererHandle check skips the release when prepare never ran, while
     * the global teardown runs straight away on the calling thread.
     */
    internal fun destroyBeauty() {
        NERtcEx.getInstance().postOnGLThread {
            val renderer = mFURenderer
            if (renderer != null && renderer.rendererHandle != 0L) {
                renderer.release()
            }
        }
        FaceTuning.releaseGlobal()
    }

    /**
     * Configures the renderer and installs a video callback, so every captured frame passes
     * through it before it is sent. cameraFacing 1 matches the isCamFront=true default and the
     * value 1 that onCameraSwitchClick uses for the front camera.
     */
    private fun initBeauty() {
        FaceTuning.setup(Utils.getApp())
        val renderer = FaceTuning(applicationContext)
        renderer.maxFaces = 4
        renderer.inputTextureType = 1
        renderer.inputImageOrientation = 270
        renderer.externalInputType = -1
        renderer.createEglContext = true
        renderer.cameraFacing = 1
        mFURenderer = renderer
        findViewById<BeautyControlView>(R.id.fu_beauty_control)
            .setOnFUControlListener(mFURenderer)
        /**FU美颜设置**/
        NERtcEx.getInstance().setVideoCallback({ frame ->
            val current = mFURenderer!!
            // The renderer is prepared lazily on the first frame, inside the callback, so its
            // resources are created on the thread that then draws every frame.
            if (current.rendererHandle == 0L) {
                current.prepare()
            }
            // The processed texture replaces the input texture id in the frame. The width and
            // height are passed through unchanged.
            val textureId = mFURenderer!!.onDrawFrame(
                frame.textureId,
                frame.width,
                frame.height
            )
            // An OES input is relabelled as RGB together with the new texture id, so later stages
            // read the frame as the renderer's output type.
            if (frame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
                frame.format = NERtcVideoFrame.Format.TEXTURE_RGB
            }
            frame.textureId = textureId
            true
        }, false
        )
    }

    /**
     * Called after permissions are granted and again after a successful charge. The callee gets a
     * fixed 24 h budget and, on the first load only, goes straight to the ringing state.
     */
    private fun loadData() {
        // The callee's budget is fixed at MAX_CALL_DURATION. callIn runs only while idle, so the
        // loadData call after a successful charge does not start ringing a second time.
        if (callReceived) {
            totalDuration = MAX_CALL_DURATION.toLong()
            if (activityStatus == AVChatActivityStatus.STATUS_IDLE) callIn()
        } else {
            // The caller asks the server how many seconds the chosen channel type allows.
            // AutoDispose ties the request to this activity's lifecycle, so a late result after
            // destroy is not delivered.
            imUseCase.getG2Duration(ChannelType.retrieveType(callType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                    { duration: G2Duration ->
                        totalDuration = duration.availableDuration.toLong()
                        ErrorReporter.broadcaster.debug("totalDuration:%s", totalDuration)
                        // Only the first load, while idle, can dial. After a charge during a live
                        // call, the result just refreshes totalDuration, and the next tick of
                        // checkDuration uses the new value.
                        if (activityStatus == AVChatActivityStatus.STATUS_IDLE) {
                            if (UserSession.getGender() === Gender.MALE) {
                                // For example, a male caller with 45 seconds available gets 45 <
                                // 60, so the charge screen opens instead of dialling; with 300
                                // seconds the call goes out. For female callers, minutes is
                                // integer division, so 150 seconds shows as "2".
                                if (totalDuration < TIP_CALL_DURATION) {
                                    AnalyticsTracker.trackEvent("av_call_fail", object : HashMap<String, Any>() {
                                        init {
                                            put("reason", "no_coin")
                                        }
                                    })
                                    showChargePopUp(true)
                                } else {
                                    checkDuration()
                                    callOut()
                                }
                            } else {
                                val minutes = (totalDuration / 60).toString()
                                updateTipMessage(
                                    String.format(getString(R.string.av_female_call_tip), minutes, minutes)
                                )
                                callOut()
                            }
                        }
                    }, { error ->
                        ErrorReporter.error(error)
                        ToastUtils.showShort(error.message)
                        finish()
                    }
                )
        }
    }

    /**
     * Gift-list failures are only printed, and the pager then stays empty.
     */
    private fun loadGift() {
        imUseCase.getAVGiftList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(
                { gifts -> giftPageAdapter.setDataList(gifts) }, { error -> error.printStackTrace() }
            )
    }

    /**
     * The callee takes accountId from the invitation sender and sets the waiting text for the call
     * type; the caller takes it from callOutUser. Failed fetches are ignored, which leaves the
     * name, avatar, nickname and userId unset.
     */
    private fun loadUserInfo() {
        if (callReceived) {
            if (inventFromAccountId != null) {
                accountId = inventFromAccountId
                if (callType == ChannelType.VIDEO.value) {
                    tvWaitingTip.text =
                        String.format(getString(R.string.av_accept_waiting), getString(R.string.av_video))
                } else if (callType == ChannelType.AUDIO.value) {
                    tvWaitingTip.text =
                        String.format(getString(R.string.av_accept_waiting), getString(R.string.av_audio))
                }
            }
        } else {
            if (callOutUser != null) {
                accountId = callOutUser!!.imAccid
            }
        }
        if (accountId != null) {
            val accounts: MutableList<String> = ArrayList()
            accounts.add(accountId!!)
            NIMClient.getService(UserService::class.java).fetchUserInfo(accounts)
                .setCallback(object : RequestCallback<List<NimUserInfo?>?> {
                    override fun onSuccess(nimUserInfos: List<NimUserInfo?>?) {
                        // Only one account was requested, so only the first entry is read. It
                        // fills the header and caches the nickname used in gift banners.
                        if (nimUserInfos!!.size > 0) {
                            val nimUserInfo = nimUserInfos[0]
                            setupUserInfo(nimUserInfo!!.name, nimUserInfo.avatar)
                            userNickName = nimUserInfo.name
                            if (nimUserInfo.extensionMap != null) {
                                if (nimUserInfo.extensionMap.containsKey("userId")) {
                                    userId = nimUserInfo.extensionMap["userId"] as String?
                                }
                            }
                        }
                    }

                    override fun onFailed(code: Int) {}
                    override fun onException(exception: Throwable) {}
                })
        }
    }

    /**
     * The analytics event is posted one second after the call starts. The screen moves to calling
     * with the connecting tone, and the channel info is stored on join. Join failures are ignored
     * here.
     */
    private fun callOut() {
        handler.postDelayed({ AnalyticsTracker.trackEvent("av_call_out", logMap()) }, 1000)
        changeActivityStatus(AVChatActivityStatus.STATUS_CALLING)
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING)
        val currentImAccId = ProfileManager.getInstance().getUserModel().imAccid
        val channelType = ChannelType.retrieveType(callType)
        nertcVideoCall.call(
            callOutUser!!.imAccid,
            currentImAccId,
            channelType,
            object : JoinChannelCallBack {
                override fun onJoinChannel(channelFullInfo: ChannelFullInfo?) {
                    resetChannelInfo(channelFullInfo)
                }

                override fun onJoinFail(msg: String?, code: Int) {}
            }
        )
        // The video caller sees a local preview while the phone rings. onFirstVideoFrameDecoded
        // tears this preview down once the peer's video arrives.
        if (callType == ChannelType.VIDEO.value) {
            setupPreviewVideo()
        }
    }

    /**
     * The accept and reject listeners are attached only here, so those buttons do nothing until
     * permissions are granted and loadData has run. Each button also stops the ringtone.
     */
    private fun callIn() {
        handler.postDelayed({ AnalyticsTracker.trackEvent("av_call_in", logMap()) }, 1000)
        changeActivityStatus(AVChatActivityStatus.STATUS_RECEIVE_INVITED)
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING)
        if (UserSession.getGender() === Gender.MALE) {
            updateTipMessage(R.string.av_male_accept_tip)
        }
        val builder = InviteParamBuilder(inventChannelId, inventFromAccountId, inventRequestId)
        ivAccept.setOnClickListener {
            accept(builder)
            AVChatSoundPlayer.instance().stop()
        }
        ivReject.setOnClickListener {
            reject(builder)
            AVChatSoundPlayer.instance().stop()
        }
    }

    /**
     * On success the screen goes idle and finishes. On failure, 408 only shows a toast and leaves
     * the screen ringing, the other listed codes hang up and finish, and any other code does
     * neither.
     */
    private fun reject(builder: InviteParamBuilder) {
        AnalyticsTracker.trackEvent("av_reject", logMap())
        nertcVideoCall.reject(builder,
            object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
                    finish()
                }

                override fun onFailed(code: Int) {
                    ErrorReporter.broadcaster.warn("reject failed error code = $code")
                    if (code == 408) {
                        ToastUtils.showShort("操作已经超时")
                    } else if (code == 10404 || code == 10408 || code == 10409 || code == 10201 || code == 10202) {
                        finishOnFailed()
                    }
                }

                override fun onException(exception: Throwable) {
                    ErrorReporter.broadcaster.errorWithArgs(exception, "reject failed onException")
                    finishOnFailed()
                }
            })
    }

    /**
     * java.lang.String.valueOf turns a null account into the text "null" rather than throwing. The
     * screen reaches the dialog state only when the delegate reports onUserEnter, not when accept
     * returns.
     */
    private fun accept(builder: InviteParamBuilder) {
        AnalyticsTracker.trackEvent("av_accept", logMap())
        val currentImAccId = java.lang.String.valueOf(ProfileManager.getInstance().getUserModel().imAccid)
        nertcVideoCall.accept(
            builder,
            currentImAccId,
            object : JoinChannelCallBack {
                override fun onJoinChannel(channelFullInfo: ChannelFullInfo?) {
                    resetChannelInfo(channelFullInfo)
                }

                override fun onJoinFail(msg: String?, code: Int) {}
            }
        )
    }

    /**
     * Applies only to the caller, because the callee's budget is fixed. Example for a male caller:
     * total 600 and active 545 leave 55, which is below 60, so the charge screen is requested,
     * subject to its throttle and the needShowChargePop guard.
     */
    private fun checkDuration() {
        if (!callReceived) {
            val availableDuration = totalDuration - activeDuration
            if (UserSession.getGender() === Gender.MALE) {
                if (availableDuration < TIP_CALL_DURATION) {
                    showChargePopUp(true)
                }
            } else {
                // A female caller with 10 or fewer seconds left notifies the peer once and shows
                // the ending-soon tip. At 1 second or less the call hangs up with reason no_coin;
                // for example, total 600 and active 599 leave exactly 1.
                if (availableDuration <= MIN_TIP_DURATION) {
                    sendNoEnoughCoinMessage()
                    updateTipMessage(R.string.av_call_end_soon)
                }
            }
            if (availableDuration <= 1) {
                hangUpAndFinish(false)
            }
        }
    }

    /**
     * The callbacks filter on callReceived, so each event only acts for the side it concerns.
     */
    private val nertcCallingDelegate: NERTCCallingDelegate = object : NERTCCallingDelegate {
        override fun onError(errorCode: Int, key: String, needFinish: Boolean) {
            ErrorReporter.broadcaster.warn("$key errorCode:$errorCode")
            // Only these three groups of codes get a toast. Every error is logged, and the screen
            // finishes only when needFinish is set.
            when (errorCode) {
                2044 -> {
                    ToastUtils.showShort(R.string.av_user_cancel)
                }
                2022, 2021 -> {
                    ToastUtils.showShort("服务器开小差了，请稍后重试")
                }
                2041, 2042, 2043 -> {
                    ToastUtils.showShort("视频服务无法连接，请检查你的网络")
                }
            }
            if (needFinish) {
                changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
                AVChatSoundPlayer.instance().stop()
                finish()
            }
        }

        // Events that name the current user are ignored, so this device's own leave or hang-up
        // does not trigger a second finish, and nothing runs after destroy. Otherwise the beauty
        // renderer is torn down and callFinish runs just before the delayed finish.
        private fun callEnd(accountId: String?, message: String?) {
            if (!this@NERTCVideoCallActivity.isDestroyed) {
                if (!ProfileManager.getInstance().isCurrentUser(accountId)) {
                    changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
                    AVChatSoundPlayer.instance().stop()
                    destroyBeauty()
                    ToastUtils.showShort(message)
                    handler.postDelayed({
                        callFinish()
                        finish()
                    }, DELAY_TIME.toLong())
                }
            }
        }

        override fun onInvited(event: InvitedEvent?) {}
        override fun onUserLeave(accountId: String?) {
            ErrorReporter.info("onUserLeave:$accountId")
            callEnd(accountId, getString(R.string.av_user_call_end))
        }

        // The peer has joined, so the ringtone is swapped for the connected tone and the dialog
        // state starts the timer. The status guard makes a repeated call harmless.
        override fun onUserEnter(accountId: String?) {
            ErrorReporter.broadcaster.debug("onUserEnter accId:%s", accountId)
            AVChatSoundPlayer.instance().stop()
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTED)
            changeActivityStatus(AVChatActivityStatus.STATUS_DIALOG)
        }

        override fun onCallTypeChange(type: ChannelType?) {}
        override fun onCallEnd(accountId: String?) {
            ErrorReporter.info("onCallEnd:$accountId")
            callEnd(accountId, getString(R.string.av_user_call_end))
        }

        override fun onDisconnect(reason: Int) {
            ToastUtils.showShort(R.string.av_disconnect)
            changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
            ErrorReporter.info("onDisconnect reason:$reason")
            AVChatSoundPlayer.instance().stop()
            handler.postDelayed({ finish() }, DELAY_TIME.toLong())
        }

        // The toast text depends on whether this side was called or calling. Both then go idle and
        // finish after DELAY_TIME.
        override fun timeOut() {
            if (callReceived) {
                ToastUtils.showShort("对方无响应")
            } else {
                ToastUtils.showShort("呼叫超时")
            }
            changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
            AVChatSoundPlayer.instance().stop()
            handler.postDelayed({ finish() }, DELAY_TIME.toLong())
        }

        override fun onCancelByUserId(accountId: String?) {
            ErrorReporter.info("onCancelByUserId:$accountId")
            if (!this@NERTCVideoCallActivity.isDestroyed) {
                if (callReceived) {
                    changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
                    AVChatSoundPlayer.instance().stop()
                    ToastUtils.showShort(R.string.av_user_cancel)
                    handler.postDelayed({ finish() }, DELAY_TIME.toLong())
                }
            }
        }

        override fun onUserBusy(accountId: String?) {
            ErrorReporter.info("onUserBusy:$accountId")
            if (!this@NERTCVideoCallActivity.isDestroyed) {
                if (!callReceived) {
                    changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
                    AVChatSoundPlayer.instance().stop()
                    ToastUtils.showShort(R.string.av_user_busy)
                    handler.postDelayed({ finish() }, DELAY_TIME.toLong())
                }
            }
        }

        override fun onRejectByUserId(accountId: String?) {
            ErrorReporter.info("onRejectByUserId:$accountId")
            if (!this@NERTCVideoCallActivity.isDestroyed) {
                if (!callReceived) {
                    changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
                    AVChatSoundPlayer.instance().stop()
                    ToastUtils.showShort(R.string.av_user_reject)
                    handler.postDelayed({ finish() }, DELAY_TIME.toLong())
                }
            }
        }

        override fun onCameraAvailable(accountId: String?, isVideoAvailable: Boolean) {
        }

        override fun onAudioAvailable(accountId: String?, isAudioAvailable: Boolean) {
            if (callType == ChannelType.AUDIO.value) {
                ProfileManager.getInstance().isCurrentUser(accountId)
            }
        }

        override fun onUserDisconnect(accountId: String?) {
            ErrorReporter.info("onUserDisconnect:$accountId")
            callEnd(accountId, getString(R.string.av_user_disconnect))
        }

        // Quality reports are ignored during the first five seconds of the dialog. Each entry with
        // a value of 5 or more shows a toast, about the peer's network if its key is the peer's
        // account and about this device's otherwise. For example, {peer: 5, self: 2} after 10
        // seconds gives one toast about the peer.
        override fun onUserNetworkQuality(stats: Array<Entry<String, Int>>?) {
            if (stats == null || stats.isEmpty()) {
                return
            }
            if (activeDuration < 5) {
                return
            }
            for (entry in stats) {
                if (entry.value >= 5) {
                    if (entry.key == accountId) {
                        ToastUtils.showShort(R.string.av_bad_user_network)
                    } else {
                        ToastUtils.showShort(R.string.av_bad_my_network)
                    }
                }
            }
        }

        // The video caller's preview view is torn down before the local stream moves to the
        // in-call view; the callee never had a preview. The remote stream is not attached here
        // once the floating window has been bound.
        override fun onFirstVideoFrameDecoded(accountId: String?, width: Int, height: Int) {
            if (callType == ChannelType.VIDEO.value) {
                if (!callReceived) {
                    destroyPreviewVideo()
                }
                setupLocalVideo()
                if (!isServiceBind) {
                    setupRemoteVideo(accountId)
                }
            }
        }

        // The control type selects the action: 1 carries gift JSON that is animated and shown as
        // received, 2 and 3 set and clear the peer's low-balance notice, and 4 carries a payload
        // shown in a dialog. Parse failures are caught and logged without ending the call.
        override fun onReceiveControlByUserId(controlInfo: ControlInfo?, accountId: String?) {
            if (controlInfo == null) {
                return
            }
            ErrorReporter.info("receive control:$controlInfo")
            if (controlInfo.type == 1) {
                try {
                    val gift = JsonUtils.fromJson(controlInfo.data, Gift::class.java)
                    giftAnimateControl.addItem(gift, false)
                    giftAnimateControl.startAnimation()
                    showGiftDesc(gift, java.lang.Boolean.TRUE)
                } catch (t: Throwable) {
                    ErrorReporter.broadcaster.errorWithArgs(t, "parse control gift error")
                }
            } else if (controlInfo.type == 2) {
                // callFinish reads this flag to offer the male callee a callback popup after the
                // call ends.
                isReceiveNoEnoughMessage = true
                if (UserSession.getGender() === Gender.MALE) {
                    updateTipMessage(R.string.av_receive_female_no_enough_coin_tip)
                } else {
                    updateTipMessage(R.string.av_receive_male_no_enough_coin_tip)
                }
            } else if (controlInfo.type == 3) {
                isReceiveNoEnoughMessage = false
                updateTipMessage("")
                ToastUtils.showShort(R.string.av_charge_success)
            } else if (controlInfo.type == 4) {
                try {
                    val payload = JsonUtils.fromJson(controlInfo.data, ControlPopWindowPayload::class.java)
                    showTipDialog(payload.desc)
                } catch (t: Throwable) {
                    ErrorReporter.broadcaster.errorWithArgs(t, "parse control data error")
                }
            } else {
                ErrorReporter.broadcaster.warn("can't support control$controlInfo")
            }
        }
    }

    /**
     * The durations are in seconds except DELAY_TIME, which is passed as milliseconds to
     * postDelayed. MAX_CALL_DURATION is 86400, which also sets the timer's span once multiplied by
     * 1000.
     */
    companion object {
        private const val LOG_TAG = "NERTCVideoCallActivity"
        const val CALL_OUT_USER = "call_out_user"
        private const val DELAY_TIME = 500
        private const val MAX_CALL_DURATION = 24 * 60 * 60
        private const val TIP_CALL_DURATION = 60
        private const val MIN_TIP_DURATION = 10
        private const val INTERVAL_SHOW_CHARGE = 10
        private const val REQUEST_CODE_CHARGE = 1000
        private const val REQUEST_CODE_WINDOW = 1001
        /**
         * Unlike startCallOther, this launcher does not add FLAG_ACTIVITY_SINGLE_TOP.
         */
        @JvmStatic
        fun startAudioCallOther(context: Context, calleeModel: UserModel) {
            val intent = Intent(context, NERTCVideoCallActivity::class.java)
            intent.putExtra(CALL_OUT_USER, calleeModel)
            intent.putExtra("invent_call_received", false)
            intent.putExtra("invent_channel_type", ChannelType.AUDIO.value)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startCallOther(context: Context, calleeModel: UserModel) {
            val intent = Intent(context, NERTCVideoCallActivity::class.java)
            intent.putExtra(CALL_OUT_USER, calleeModel)
            intent.putExtra("invent_channel_type", ChannelType.VIDEO.value)
            intent.putExtra("invent_call_received", false)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * The callee skips straight to the permission check. A male caller sees a price confirmation
     * on his first call of each type, and female callers never do. The callType parameter shadows
     * the field and receives the same value from onCreate.
     */
    private fun checkFirstTip(callType: Int) {
        if (callReceived) {
            checkPermission()
            return
        }
        val hasFirstCall: Boolean
        var showAlert = false
        val message: String
        val sampleMessage = getString(R.string.av_first_call_tip)
        if (callType == ChannelType.VIDEO.value) {
            hasFirstCall = when (UserSession.getGender()) {
                Gender.MALE -> {
                    val mkv = UserSession.store
                    // When the session store is missing, the call counts as a first call, so the
                    // confirmation is shown.
                    if (mkv == null) {
                        true
                    } else {
                        mkv.getBoolean("kFirstVideoCall", true)
                    }
                }
                Gender.FEMALE -> {
                    false
                }
            }
            if (hasFirstCall) {
                showAlert = true
                // The price text comes from the remote store and falls back to "500" for video, or
                // "300" for audio below, when the store or the key is absent.
                val videoCallCoin =
                    RemoteSettings.remoteStore?.getString("kVideoCallCoin", "500") ?: "500"
                message = String.format(
                    sampleMessage,
                    getString(R.string.av_video),
                    videoCallCoin,
                    getString(R.string.av_video)
                )
            } else {
                message = ""
            }
        } else {
            hasFirstCall = when (UserSession.getGender()) {
                Gender.MALE -> {
                    val mkv = UserSession.store
                    if (mkv == null) {
                        true
                    } else {
                        mkv.getBoolean("kFirstAudioCall", true)
                    }
                }
                Gender.FEMALE -> {
                    false
                }
            }
            if (hasFirstCall) {
                showAlert = true
                val audioCoin =
                    RemoteSettings.remoteStore?.getString("kAudioCoin", "300") ?: "300"
                message = String.format(
                    sampleMessage,
                    getString(R.string.av_audio),
                    audioCoin,
                    getString(R.string.av_audio)
                )
            } else {
                message = ""
            }
        }
        if (showAlert) {
            val config: PopupConfig? = PopupConfig()
            config?.destroyOnDismiss = true
            config?.dismissOnTouchOutside = false
            config?.dismissOnBackPressed = false
            val title = ""
            val negativeTitle = getString(R.string.av_quit_text)
            val positiveTitle = getString(R.string.av_call_text)
            // Declining records the confirm_price failure and closes the screen.
            val cancelTask = CancelListener {
                AnalyticsTracker.trackEvent("av_call_fail", object : HashMap<String, Any>() {
                    init {
                        put("reason", "confirm_price")
                    }
                })
                finish()
            }
            // Confirming clears the first-call flag for this call type only, so an audio call
            // still shows its own confirmation later, and then moves on to the permission check.
            val commitTask = ConfirmListener {
                if (callType == ChannelType.VIDEO.value) {
                    UserSession.store?.putBoolean("kFirstVideoCall", false)
                } else {
                    UserSession.store?.putBoolean("kFirstAudioCall", false)
                }
                checkPermission()
            }
            val popup = ConfirmPopupView(this, 0)
            popup.OooOOo0(title, message, null)
            popup.Oooo0O0 = negativeTitle
            popup.Oooo0OO = positiveTitle
            popup.OooOoOO = cancelTask
            popup.OooOoo0 = commitTask
            popup.Oooo0oo = false
            popup.OooO0oO_2 = config
            // The content text is aligned to the start of the line instead of centred.
            popup.getContentTextView().gravity = Gravity.START
            popup.OooOOO0()
        } else {
            checkPermission()
        }
    }

    /**
     * The explanatory top tip is built only when any of the three permission groups is missing,
     * and it is dismissed on either outcome. A grant leads into loadData, which either rings or
     * dials.
     */
    private fun checkPermission() {
        var popupView: BasePopupView? = null
        if (!PermissionUtils.isGranted("STORAGE", "CAMERA", "MICROPHONE")) {
            val config = PopupConfig()
            popupView = STopTipPopupView(this, "视频通话需要允许相机权限获取画面、麦克风权限进行交流以及存储权限才可以进行")
            popupView.OooO0oO_2 = config
        }
        val finalPopupView = popupView
        val permissionRequest = PermissionUtils.permission("STORAGE", "CAMERA", "MICROPHONE")
        permissionRequest.callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
                loadData()
                finalPopupView?.OooO0O0()
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                AnalyticsTracker.trackEvent("av_call_fail", object : HashMap<String, Any>() {
                    init {
                        put("reason", "no_permission")
                    }
                })
                // This finishAllActivities call is posted on a new main-looper Handler, not on the
                // activity's handler, so the removeCallbacksAndMessages in onDestroy does not
                // cancel it.
                Handler(Looper.getMainLooper()).postDelayed({ ActivityUtils.finishAllActivities() }, 500)
                finish()
                ToastUtils.showLong("没有权限无法进行视频通话")
                finalPopupView?.OooO0O0()
            }
        })
        permissionRequest.request()
        popupView?.OooOOO0()
    }

    /**
     * An audio dialog keeps the avatar and name and shows the speaker toggle. A video dialog shows
     * both video views and the camera switch, and queues the first immersive hide for three
     * seconds later.
     */
    private fun setDialogViewAsType(type: Int) {
        if (type == ChannelType.AUDIO.value) {
            lyUserInfo.visibility = View.VISIBLE
            localVideoView.visibility = View.GONE
            remoteVideoView.visibility = View.GONE
            tvWaitingTip.text = ""
            gSpeaker.visibility = View.VISIBLE
            gCameraSwitch.visibility = View.GONE
        } else {
            localVideoView.visibility = View.VISIBLE
            remoteVideoView.visibility = View.VISIBLE
            lyUserInfo.visibility = View.GONE
            gSpeaker.visibility = View.GONE
            gCameraSwitch.visibility = View.VISIBLE
            handler.postDelayed(hideUIRunnable, 3000)
        }
    }

    internal fun setupRemoteVideo(accountId: String?) {
        remoteVideoView.visibility = View.VISIBLE
        // Aspect-fit scaling shows the whole remote frame and leaves bars where the aspect ratios
        // differ, instead of cropping.
        remoteVideoView.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FIT)
        nertcVideoCall.setupRemoteView(remoteVideoView, accountId)
    }

    internal fun setupLocalVideo() {
        localVideoView.visibility = View.VISIBLE
        nertcVideoCall.setupLocalView(localVideoView)
    }

    /**
     * The preview is stopped before its view is released, and the view is hidden first so the
     * released surface is not shown.
     */
    internal fun destroyPreviewVideo() {
        preLocalVideoView.visibility = View.GONE
        nertcVideoCall.stopPreview()
        preLocalVideoView.release()
    }

    private fun setupPreviewVideo() {
        preLocalVideoView.visibility = View.VISIBLE
        nertcVideoCall.setupLocalView(preLocalVideoView)
        nertcVideoCall.startPreview()
    }

    private fun setupUserInfo(nickName: String?, avatar: String?) {
        tvUserName.text = nickName
        Glide.with(applicationContext).load(avatar).apply(RequestOptions.circleCropTransform())
            .into(ivUserAvatar)
    }

    /**
     * A null result keeps any channel info already stored. Control events, gifts, reports and the
     * bill screen all return early or do nothing until this is set.
     */
    private fun resetChannelInfo(channelInfo: ChannelFullInfo?) {
        if (channelInfo != null) {
            this.channelInfo = channelInfo
        }
    }

    private fun onMuteClick() {
        isMute = !isMute
        nertcVideoCall.muteLocalAudio(isMute)
        if (isMute) {
            ivMute.setImageResource(R.drawable.ic_av_mute_open)
        } else {
            ivMute.setImageResource(R.drawable.ic_av_mute_close)
        }
    }

    private fun onSpeakerClick() {
        speakerOn = !speakerOn
        nertcVideoCall.openSpeaker(speakerOn)
        if (speakerOn) {
            ivSpeaker.setImageResource(R.drawable.ic_av_speaker_open)
        } else {
            ivSpeaker.setImageResource(R.drawable.ic_av_speaker_close)
        }
    }

    /**
     * The renderer is told the new facing and sensor orientation before the SDK switches camera: 1
     * for front and 0 for back, following isCamFront. mFURenderer exists only for video calls, the
     * only dialog that shows this button.
     */
    private fun onCameraSwitchClick() {
        isCamFront = !isCamFront
        if (isCamFront) {
            mFURenderer!!.onCameraChange(1, CameraUtils.getCameraOrientation(1))
        } else {
            mFURenderer!!.onCameraChange(0, CameraUtils.getCameraOrientation(0))
        }
        nertcVideoCall.switchCamera()
    }

    private fun onGiftPanelCloseClick() {
        lyGift.visibility = View.GONE
    }

    /**
     * Code 10410 leaves the screen untouched. Any other code that is not 200 is logged, and the
     * screen is still cleaned up and finished.
     */
    private fun onCancelClick() {
        AnalyticsTracker.trackEvent("av_cancel", logMap())
        nertcVideoCall.cancel(object : RequestCallbackWrapper<Void?>() {
            override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                if (code == 10410) {
                    return
                }
                if (code != 200) {
                    ErrorReporter.broadcaster.errorWithArgs(exception, "cancel call Failed: code=$code")
                }
                if (callType == ChannelType.VIDEO.value) {
                    if (preLocalVideoView.visibility == View.VISIBLE) {
                        destroyPreviewVideo()
                    }
                    destroyBeauty()
                }
                changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
                AVChatSoundPlayer.instance().stop()
                finish()
            }
        })
    }

    /**
     * In a video dialog a tap toggles immersive mode, based on isShowAction. Audio calls and the
     * other states ignore taps.
     */
    private fun onDecorViewClick() {
        if (activityStatus == AVChatActivityStatus.STATUS_DIALOG) {
            if (callType == ChannelType.VIDEO.value) {
                if (isShowAction) {
                    hideSystemUI()
                } else {
                    showSystemUI()
                }
            }
        }
    }

    private fun onSystemUiVisibilityChange(visibility: Int) {
        if (activityStatus == AVChatActivityStatus.STATUS_DIALOG) {
            // The time and in-call controls follow the system bars: they show when the fullscreen
            // flag clears and hide when it is set.
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                tvTime.visibility = View.VISIBLE
                lyDialogAction.visibility = View.VISIBLE
            } else {
                tvTime.visibility = View.GONE
                lyDialogAction.visibility = View.GONE
            }
        }
    }

    /**
     * Plain IMMERSIVE, not sticky, so a swipe from the edge brings the bars back and clears the
     * flags, which fires onSystemUiVisibilityChange.
     */
    private fun hideSystemUI() {
        isShowAction = false
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * Cancels any queued hide and schedules a fresh one, so the three-second countdown restarts
     * from each tap that shows the bars.
     */
    private fun showSystemUI() {
        isShowAction = true
        handler.removeCallbacks(hideUIRunnable)
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        handler.postDelayed(hideUIRunnable, 3000)
    }

    /**
     * byUser false, from checkDuration or the timer's onFinish, logs the reason no_coin. Going
     * idle stops the timer, so no further tick can call this again. The UI is torn down at once,
     * the finish follows after DELAY_TIME, and the hang-up result is only logged.
     */
    private fun hangUpAndFinish(byUser: Boolean) {
        val logMap = logMap()
        if (byUser) {
            logMap["reason"] = "by_user"
        } else {
            logMap["reason"] = "no_coin"
        }
        logMap["duration"] = activeDuration
        AnalyticsTracker.trackEvent("av_hangup", logMap)
        changeActivityStatus(AVChatActivityStatus.STATUS_IDLE)
        AVChatSoundPlayer.instance().stop()
        destroyBeauty()
        handler.postDelayed({
            callFinish()
            finish()
        }, DELAY_TIME.toLong())
        val callback = object : RequestCallbackWrapper<Void?>() {
            override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                if (code == 200) {
                    ErrorReporter.info("hangup success")
                } else {
                    ErrorReporter.broadcaster.warn("error when hangup code = %s", code)
                }
            }
        }
        nertcVideoCall.hangup(callback)
    }

    private fun showExitDialog() {
        val config = PopupConfig()
        config.dismissOnTouchOutside = false
        config.dismissOnBackPressed = false
        val message = getString(R.string.av_call_end_tip)
        // Declining the exit prompt does nothing and the call continues; confirming hangs up as a
        // user action.
        val cancelTask = CancelListener { }
        val commitTask = ConfirmListener { hangUpAndFinish(true) }
        val popup = ConfirmPopupView(this, 0)
        popup.OooOOo0("", message, null)
        popup.Oooo0O0 = "否"
        popup.Oooo0OO = "是"
        popup.OooOoOO = cancelTask
        popup.OooOoo0 = commitTask
        popup.Oooo0oo = false
        popup.OooO0oO_2 = config
        popup.OooOOO0()
    }

    /**
     * Returns while a charge screen is already pending. Balance-triggered calls are also
     * throttled: for example, a screen shown 6 seconds ago gives 6 < 10, so the request is
     * dropped. Gift failures pass false and skip the throttle.
     */
    private fun showChargePopUp(chargeByCall: Boolean) {
        Logger2.broadcaster.debug("showChargePopup")
        if (!needShowChargePop) {
            return
        }
        if (chargeByCall) {
            // getTimeSpanByNow is given the unit 1000, so the span is in seconds; abs makes the
            // check independent of the sign the library returns.
            if (showChargePopTime > 0 && abs(DateFormats.getTimeSpanByNow(showChargePopTime, 1000)) < INTERVAL_SHOW_CHARGE) {
                return
            }
            showChargePopTime = System.currentTimeMillis()
        }
        Logger2.broadcaster.debug("goto charge")
        AnalyticsTracker.trackEvent("av_show_charge", logMap())
        needShowChargePop = false
        this.chargeByCall = chargeByCall
        val chargeTip: String?
        if (chargeByCall) {
            if (activityStatus == AVChatActivityStatus.STATUS_IDLE) {
                chargeTip = getString(R.string.av_no_coin_tip)
            } else {
                chargeTip = getString(R.string.av_no_enough_coin_tip)
                sendNoEnoughCoinMessage()
            }
        } else {
            chargeTip = getString(R.string.av_no_send_gift_coin_tip)
        }
        // The delayed launch holds the activity only through a weak reference, so a destroyed
        // screen is not kept alive by the handler. The result comes back to onActivityResult under
        // REQUEST_CODE_CHARGE.
        val weakReference: WeakReference<NERTCVideoCallActivity> = WeakReference(this)
        handler.postDelayed({
            if (weakReference.get() != null) {
                val activity = weakReference.get() as Activity
                ARouter.getInstance().build("/app/popup/charge").withString("imId", null)
                    .withString("chargeSource", "2").withString("chargeTitle", chargeTip)
                    .navigation(activity, REQUEST_CODE_CHARGE)
            }
        }, DELAY_TIME.toLong())
    }

    /**
     * On API 23 and higher the floating window needs the overlay permission. Without it, this
     * opens the system settings and returns; coming back from settings does nothing by itself, and
     * a later tap finds the permission granted and continues.
     */
    private fun onPermissionClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                getOverlayPermission()
                return
            }
        }
        startService()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun getOverlayPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, REQUEST_CODE_WINDOW)
    }

    /**
     * Stores the bound service so changeActivityStatus can push status changes to it. A disconnect
     * leaves floatService as it was.
     */
    private val mAVServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            val binder = service as FloatAVWindowService.MyBinder?
            floatService = binder!!.getService()
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * The task moves to the background without finishing, so onStop's finishing cleanup does not
     * run and the call continues. The service receives the type, peer and current status;
     * activityStatus is non-null once initData has run.
     */
    private fun startService() {
        ErrorReporter.info("$LOG_TAG:startService")
        isServiceBind = true
        moveTaskToBack(true)
        val intent = Intent(this, FloatAVWindowService::class.java)
        intent.putExtra("channel_type", callType)
        intent.putExtra("account_id", accountId)
        intent.putExtra("av_status", activityStatus!!.statusValue)
        bindService(intent, mAVServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Sends control type 3 with empty data, which the peer handles by clearing its low-balance
     * tip. Nothing is sent before the channel or the peer account is known.
     */
    private fun sendChargeMessage() {
        if (channelInfo == null) {
            return
        }
        val roomId = channelInfo!!.channelId
        if (roomId == null || accountId == null) {
            return
        }
        val controlInfo = ControlInfo(3, "")
        nertcVideoCall.sendControlEvent(roomId, accountId, controlInfo, null)
    }

    /**
     * Sends control type 2 at most once per low-balance episode. The flag is set only when a send
     * is attempted, so an early return for a missing channel lets a later check try again.
     */
    private fun sendNoEnoughCoinMessage() {
        if (channelInfo == null) {
            return
        }
        val roomId = channelInfo!!.channelId
        if (roomId == null || accountId == null) {
            return
        }
        if (isSendNoEnoughMessage) {
            return
        }
        isSendNoEnoughMessage = true
        val controlInfo = ControlInfo(2, "")
        nertcVideoCall.sendControlEvent(roomId, accountId, controlInfo, null)
    }

    /**
     * Requires a known channel, peer userId and gift. On success a male user's totalDuration takes
     * the server's new availableDuration, so the gift's cost shortens the remaining call time. An
     * insufficient-balance error opens the gift charge screen; other errors show as a toast.
     */
    private fun sendGift(gift: Gift?) {
        if (channelInfo == null) {
            return
        }
        val roomId = channelInfo!!.channelId
        if (roomId == null || userId == null || gift == null) {
            return
        }
        Logger2.broadcaster.debug("send gift, gift amount:%s", gift.amount)
        AnalyticsTracker.trackEvent("av_send_gift", logMap())
        imUseCase.sendG2Gift(roomId, gift.id, userId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(
                { duration: G2Duration ->
                    if (UserSession.getGender() === Gender.MALE) {
                        totalDuration = duration.availableDuration.toLong()
                        ErrorReporter.broadcaster.debug("totalDuration:%s", totalDuration)
                    }
                    giftAnimateControl.addItem(gift, false)
                    giftAnimateControl.startAnimation()
                    showGiftDesc(gift, false)
                }, { error ->
                    ErrorReporter.broadcaster.warn("send gift error")
                    if (NetworkError.fromThrowable(error) is NetworkError.InsufficientBalance) {
                        showChargePopUp(false)
                    } else {
                        ToastUtils.showShort(error.message)
                    }
                }
            )
    }

    /**
     * Returns a new map on every call, so callers such as hangUpAndFinish can add keys without
     * affecting other events. call_type is omitted when callType is neither video nor audio.
     */
    private fun logMap(): HashMap<String, Any> {
        return object : HashMap<String, Any>() {
            init {
                put("user_id", userId ?: "")
                if (callType == ChannelType.VIDEO.value) {
                    put("call_type", "video_call")
                } else if (callType == ChannelType.AUDIO.value) {
                    put("call_type", "audio_call")
                }
            }
        }
    }

    /**
     * Reports are skipped under five seconds of dialog, within 29 seconds of the last success, or
     * while one is in flight. Example: the first report goes at 5 s because lastReportTime is
     * zero; the next can go at about 34 s. A failure leaves lastReportTime unchanged, so the next
     * tick retries.
     */
    private fun reportStatus(duration: Long) {
        if (channelInfo == null) {
            return
        }
        val roomId = channelInfo!!.channelId
        if (roomId == null || userId == null) {
            return
        }
        if (isSendingReport) {
            return
        }
        val durationRecently = abs(DateFormats.getTimeSpanByNow(lastReportTime, 1000))
        if (duration < 5 || durationRecently < 29) {
            return
        }
        isSendingReport = true
        imUseCase.reportG2Status(roomId, duration)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(
                {
                    lastReportTime = System.currentTimeMillis()
                    isSendingReport = false
                    ErrorReporter.info("report G2 status success")
                },
                {
                    isSendingReport = false
                    ErrorReporter.broadcaster.warn("report G2 status error")
                }
            )
    }

    /**
     * Notifies the shared call's order listener, when one is set, that the call failed for lack of
     * coins, passing the call type, the peer account and 0.
     */
    private fun addCallNoCoinOrder() {
        if (nertcVideoCall.callOrderListener != null) {
            nertcVideoCall.callOrderListener.onNoCoin(
                ChannelType.retrieveType(callType),
                accountId,
                0
            )
        }
    }

    /**
     * After the call ends, a female callee opens the bill for the room, and a male callee is
     * offered a callback popup if the peer signalled low balance. A female caller gets a toast if
     * she sent the low-balance notice, and a male caller gets nothing.
     */
    internal fun callFinish() {
        if (callReceived) {
            if (UserSession.getGender() === Gender.FEMALE) {
                if (channelInfo != null) {
                    val roomId = channelInfo!!.channelId
                    ARouter.getInstance().build("/app/av/bill").withString("roomId", roomId).navigation()
                }
            } else {
                if (isReceiveNoEnoughMessage) {
                    ARouter.getInstance().build("/app/av/popup/callback").withString("imId", accountId).navigation()
                }
            }
        } else {
            if (UserSession.getGender() === Gender.FEMALE) {
                if (isSendNoEnoughMessage) {
                    ToastUtils.showShort(R.string.av_female_hangup_tip)
                }
            }
        }
    }

    /**
     * Any running timer is cancelled first, so only one ever ticks. The timer spans
     * MAX_CALL_DURATION seconds with one-second ticks, and onFinish hangs up with reason no_coin.
     */
    private fun startTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        dialogStartTime = System.currentTimeMillis()
        timer = object : CountDownTimer(MAX_CALL_DURATION * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The elapsed time is measured from the start stamp on every tick. For example, a
                // tick 65.2 seconds after dialogStartTime gives roughly 65, which then drives the
                // clock, the report and the balance check.
                activeDuration = abs(DateFormats.getTimeSpanByNow(dialogStartTime, 1000))
                updateTime(activeDuration)
                reportStatus(activeDuration)
                checkDuration()
            }

            override fun onFinish() {
                hangUpAndFinish(false)
            }
        }
        timer!!.start()
    }

    private fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTime(duration: Long) {
        val formatTime = HumeUtils.formatElapsedTime(duration)
        tvTime.text = formatTime
    }

    private fun updateTipMessage(strRes: Int) {
        updateTipMessage(getString(strRes))
    }

    /**
     * Any pending hide is cancelled, so the new banner gets its full three seconds. A received
     * gift puts the peer's nickname first and a sent gift puts it after the verb, and both
     * dereference gift and isReceived with !!.
     */
    internal fun showGiftDesc(gift: Gift?, isReceived: Boolean?) {
        handler.removeCallbacks(hideGiftDescRun)
        val desc: String
        desc = if (isReceived!!) {
            userNickName + " 送你 " + gift!!.title
        } else {
            "送 " + userNickName + " " + gift!!.title
        }
        tvGiftDesc.visibility = View.VISIBLE
        tvGiftDesc.text = desc
        handler.postDelayed(hideGiftDescRun, 3000)
    }

    /**
     * A null message clears the tip instead of showing text.
     */
    private fun updateTipMessage(message: String?) {
        if (message != null) {
            tvMessageTip.text = message
        } else {
            tvMessageTip.text = ""
        }
    }

    /**
     * Both listeners are empty, so the dialog only displays the server-provided text until it is
     * dismissed.
     */
    internal fun showTipDialog(message: String?) {
        val config = PopupConfig()
        config.dismissOnTouchOutside = false
        config.dismissOnBackPressed = false
        val listenTask =
            CancelListener {
            }
        val commitTask =
            ConfirmListener {
            }
        val popup = ConfirmPopupView(this, 0)
        popup.OooOOo0("提示", message, null)
        popup.Oooo0O0 = ""
        popup.Oooo0OO = "确定"
        popup.OooOoOO = listenTask
        popup.OooOoo0 = commitTask
        popup.Oooo0oo = true
        popup.OooO0oO_2 = config
        popup.getContentTextView().gravity = Gravity.START
        popup.OooOOO0()
    }

    /**
     * After a successful charge, the charge screen can open again, another low-balance notice is
     * allowed, the peer is told with type 3 and the duration is reloaded. An idle caller with
     * enough balance then dials out. After a failure only the charge screen is re-enabled and
     * chargeFail decides what happens next.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, @Nullable data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHARGE) {
            if (resultCode == RESULT_OK) {
                AnalyticsTracker.trackEvent("av_charge_success", logMap())
                needShowChargePop = true
                isSendNoEnoughMessage = false
                sendChargeMessage()
                loadData()
            } else {
                AnalyticsTracker.trackEvent("av_charge_fail", logMap())
                needShowChargePop = true
                chargeFail()
            }
        }
    }

    /**
     * An exception thrown by hangup is caught, so finish runs on every path. The hang-up result
     * itself is only logged.
     */
    private fun finishOnFailed() {
        try {
            nertcVideoCall.hangup(object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    Logger2.broadcaster.debug("finishOnFailed leave onSuccess")
                }

                override fun onFailed(code: Int) {
                    Logger2.broadcaster.warn("finishOnFailed leave onFailed code = %s", code)
                }

                override fun onException(exception: Throwable) {
                    Logger2.broadcaster.errorWithArgs(exception)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    /**
     * Before a call exists, a failed charge records a no-coin order and closes the screen. During
     * a call it only shows a toast, and only for balance-triggered charges; the call goes on until
     * checkDuration hangs up at 1 second or less.
     */
    private fun chargeFail() {
        if (activityStatus == AVChatActivityStatus.STATUS_IDLE) {
            addCallNoCoinOrder()
            finish()
        } else {
            if (chargeByCall) {
                ToastUtils.showShort(R.string.av_charge_fail)
            }
        }
    }
}
