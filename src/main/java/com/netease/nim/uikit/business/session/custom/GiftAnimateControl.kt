/*
 * Plays queued gift animations one at a time over an SVGA view and a VAP view. startAnimation
 * shows both views and begins the chain, and each finish, failure or load error posts
 * startNextAnimation to advance index. Finished gifts are flagged in the message's local extension
 * and saved through MsgService, so addMessage skips them later. When index reaches the end of the
 * queue, both views are hidden.
 */
package com.netease.nim.uikit.business.session.custom

import android.content.Context
import android.view.View
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimConfig
import com.zalmeza.sanaig.library.utils.UrlCacheHelper
import com.tencent.qgame.animplayer.inter.IAnimListener as AnimListener

import java.net.URL

class GiftAnimateControl(val context: Context, val imageView: SVGAImageView, val vapAnimView: com.tencent.qgame.animplayer.AnimView) {
    /**
     * Queue of gift messages; played entries stay in the list, and index marks the next one to
     * play.
     */
    private var mMsgList = mutableListOf<IMMessage>()
    private var isStart = false
    private var index = 0
    /**
     * Message currently playing; the completion callbacks flag it as played.
     */
    internal var mItem: IMMessage? = null

    init {
        imageView.setCallback(object : SVGACallback {
            override fun onPause() {
            }

            // Callbacks post back to the view before touching state, then flag the finished gift
            // and advance.
            override fun onFinished() {
                imageView.post {
                    mItem?.apply {
                        addAnimatePlayed(this)
                    }
                    startNextAnimation()
                }
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        })

        vapAnimView.setAnimListener(object : AnimListener {
            override fun onVideoStart() {
            }

            override fun onVideoRender(frame: Int, config: AnimConfig?) {
            }


            override fun onVideoConfigReady(config: AnimConfig): Boolean {
                return true
            }

            override fun onVideoComplete() {
                vapAnimView.post {
                    mItem?.apply {
                        addAnimatePlayed(this)
                    }
                    startNextAnimation()
                }
            }

            override fun onVideoDestroy() {
            }

            // A failed VAP play advances without flagging the message, so it is not recorded as
            // played.
            override fun onFailed(errorType: Int, errorMsg: String?) {
                vapAnimView.post {
                    startNextAnimation()
                }
            }
        })
    }

    internal fun addAnimatePlayed(message: IMMessage) {
        // Replaces the whole local extension map with the single played flag before saving the
        // message.
        message.localExtension = mapOf(Pair("gift_animate_played", true))
        NIMClient.getService(MsgService::class.java)
                .updateIMMessage(message)
    }

    private fun isUnReadAnimateGift(message: IMMessage): Boolean {
        if (  message.msgType == MsgTypeEnum.custom && message.status == MsgStatusEnum.success) {
            val attachment = message.attachment
            if (attachment is GiftAttachment) {
                if (attachment.svgaUrl.isBlank() && attachment.vapUrl.isBlank()) {
                    return false
                }
                // Counts as unplayed when the local extension is null or lacks the played key.
                return if (message.localExtension?.containsKey("gift_animate_played") != true || message.localExtension == null) {
                    true
                } else {
                    false
                }
            }
        }
        return false
    }

    internal fun startNextAnimation() {
        if (index < mMsgList.size) {
            val nextItem = mMsgList[index]
            // addMessage only queues GiftAttachment messages with at least one non-blank URL, so
            // one of the branches below normally applies; SVGA wins when both are set.
            if (nextItem.attachment is GiftAttachment) {
                try {
                    val svgaUrl = (nextItem.attachment as GiftAttachment).svgaUrl
                    val vapUrl = (nextItem.attachment as GiftAttachment).vapUrl
                    if(svgaUrl.isBlank().not()) {
                        // index advances before any URL is built, so a malformed URL caught below
                        // still skips this message.
                        index++
                        mItem = nextItem
                        val parser = com.opensource.svgaplayer.SVGAParser.OooO0Oo
                        parser.OooO0Oo(URL(svgaUrl), object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
                            override fun onError() {
                                imageView.post {
                                    startNextAnimation()
                                }
                            }

                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                imageView.videoItem = videoItem
                                imageView.OooO0o0()
                            }

                        })
                    }else if(vapUrl.isBlank().not()){
                        index++
                        mItem = nextItem
                        // The first callback receives the cached file and starts VAP playback on a
                        // new thread; the second logs the error and posts the next step.
                        UrlCacheHelper.loadCachedFile(URL(vapUrl),{
                            Thread {
                                vapAnimView.OooO0OO(it)
                            }.start()
                        },{
                            logging.Logger2.broadcaster.error(it)
                            vapAnimView.post {
                                startNextAnimation()
                            }
                        })
                    }
                } catch (throwable: Throwable) {
                    logging.Logger2.broadcaster.error(throwable)
                    startNextAnimation()
                }
            }
        } else {
            // Queue exhausted: the running flag is reset and both views are hidden, but index
            // stays at the end, so messages added later resume from there.
            this.isStart = false
            imageView.visibility = View.GONE
            vapAnimView.visibility = View.GONE
        }
    }

    fun addMessage(message: IMMessage,first: Boolean = false) {
        if(isUnReadAnimateGift(message)) {
            if(first){
                // Inserts right after the playing item so it plays next: with [a, b, c] and index
                // 2, adding d gives [a, b, d, c].
                mMsgList.add(index,message)
            }else {
                mMsgList.add(message)
            }
        }
    }

    fun startAnimation() {
        if (isStart) {
            return
        }
        // With nothing queued, returns without showing the views or setting isStart.
        if (mMsgList.size == 0) {
            return
        }
        isStart = true
        imageView.visibility = View.VISIBLE
        vapAnimView.visibility = View.VISIBLE
        startNextAnimation()
    }

    fun stopAnimation() {
        imageView.OooO0o(imageView.OooO)
        val player = vapAnimView.player
        player.OooO0O0?.OooO0oo = true
        player.OooO0OO?.OooO0oO = true
        mMsgList.clear()
        mItem = null
        isStart = false
        // Clearing the queue, mItem and index lets the next startAnimation begin fresh, and a late
        // completion callback finds no item to flag.
        index = 0
    }
}
