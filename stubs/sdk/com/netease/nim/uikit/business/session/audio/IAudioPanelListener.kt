// Stand-in for the NetEase IM UIKit (not served): what the hold-to-record panel reports.
package com.netease.nim.uikit.business.session.audio

interface IAudioPanelListener {
    fun startRecord()

    /** [cancel]: the finger left the button upwards, or the gesture was taken away. */
    fun completeRecord(cancel: Boolean)
}
