/*
 * Plays queued gift animations one at a time, each on either the SVGA view or the VAP view.
 * addItem appends to a list that is never trimmed during playback, and index points at the next
 * gift to play. startAnimation shows both views and starts the chain. After that, the finish and
 * failure callbacks registered in init call startNextAnimation again, until index passes the end
 * of the list and both views are hidden. stopAnimation clears the list and resets index and
 * isStart, so the next startAnimation begins from empty.
 */
package com.netease.yunxin.nertc.ui

import android.content.Context
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity as o00Ooo_2
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.zalmeza.sanaig.library.model.Gift
import com.zalmeza.sanaig.library.utils.UrlCacheHelper
import java.net.URL
import logging.Logger2

class AVGiftAnimateControl(val context: Context, val imageView: SVGAImageView, val vapAnimView: AnimView) {

    /**
     * Entries before index have already been started. Only stopAnimation removes anything.
     */
    private val mGiftList: MutableList<Gift> = mutableListOf()
    private var isStart = false
    private var mItem: Gift? = null
    private var index = 0

    fun addItem(gift: Gift, front: Boolean = false) {
        if (front) {
            // Inserting at index makes the gift the next one to play. For example, with index 3 it
            // becomes mGiftList[3] and runs as soon as the current animation finishes.
            mGiftList.add(index, gift)
        } else {
            mGiftList.add(gift)
        }
    }

    fun startAnimation() {
        // This guard stops a second chain from starting, because the running chain already
        // advances itself through the finish callbacks.
        if (isStart) return
        if (mGiftList.size == 0) return
        isStart = true

        imageView.setVisibility(View.VISIBLE)
        vapAnimView.setVisibility(View.VISIBLE)
        startNextAnimation()
    }

    fun stopAnimation() {
        imageView.OooO0o(imageView.OooO)

        // Flag the VAP player's decoder and audio parts to stop
        val player = vapAnimView.OooO0oO
        player.OooO0O0?.OooO0oo = true
        player.OooO0OO?.OooO0oO = true
        mGiftList.clear()
        mItem = null
        isStart = false
        index = 0
    }

    private fun startNextAnimation() {
        // Once index reaches the list size, the chain ends: isStart is cleared and both views are
        // hidden.
        if (index < mGiftList.size) {
            val item = mGiftList[index]
            try {
                val svgaUrl = item.svgaUrl
                val vapUrl = item.vapUrl
                // SVGA takes priority, so a gift with both URLs plays only its SVGA animation.
                if (!svgaUrl.isBlank()) {
                    // index moves forward before loading. That way, a failure that re-enters
                    // startNextAnimation moves on to the next gift instead of retrying this one.
                    index++
                    mItem = item
                    
                    com.opensource.svgaplayer.SVGAParser.OooO0Oo.OooO0Oo(URL(svgaUrl), object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
                        override fun onError() {
                            // A parse failure skips to the next gift.
                            startNextAnimation()
                        }

                        override fun onComplete(videoItem: o00Ooo_2) {
                            imageView.setVideoItem(videoItem)
                            imageView.OooO0o0()
                        }
                    })
                } else if (!vapUrl.isBlank()) {
                    index++
                    mItem = item
                    
                    UrlCacheHelper.loadCachedFile(URL(vapUrl), { file ->
                        Thread { vapAnimView.OooO0OO(file) }.start()
                    }, { e ->
                        Logger2.broadcaster.error(e)
                        // post runs the next step on the view's thread instead of on the loader's
                        // error path.
                        vapAnimView.post { startNextAnimation() }
                    })
                } else {
                    // A gift with neither URL is skipped and playback stops with both views
                    // hidden. A later startAnimation resumes from the following gift because index
                    // has already moved.
                    index++
                    isStart = false
                    imageView.setVisibility(View.GONE)
                    vapAnimView.setVisibility(View.GONE)
                }
            } catch (e: Throwable) {
                Logger2.broadcaster.error(e)
                startNextAnimation()
            }
        } else {
            isStart = false
            imageView.setVisibility(View.GONE)
            vapAnimView.setVisibility(View.GONE)
        }
    }

    init {
        // These callbacks are what drive the queue. Each finish or failure advances to the next
        // gift.
        imageView.setCallback(object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                startNextAnimation()
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })

        vapAnimView.setAnimListener(object : IAnimListener {
            override fun onVideoStart() {
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
            }

            override fun onVideoComplete() {
                startNextAnimation()
            }

            override fun onVideoDestroy() {
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
                Logger2.broadcaster.error(kotlin.Throwable("Error: " + errorMsg + ", " + errorType))
                startNextAnimation()
            }
        })
    }
}
