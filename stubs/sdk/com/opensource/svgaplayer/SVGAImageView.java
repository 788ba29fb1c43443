// Stands in for SVGAPlayer's SVGAImageView: an ImageView whose video entities hold no frames, so a started animation finishes at once through the callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    /** clearsAfterStop */
    public boolean OooO = true;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private final Runnable finish = () -> {
        if (callback != null) {
            callback.onFinished();
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem != null) {
            removeCallbacks(finish);
            // Finishes on the next message-loop turn, with no onStep or onRepeat calls. The
            // library plays the frames first and reports each step.
            post(finish);
        }
    }

    public void OooO0o0() {
        startAnimation();
    }

    public void stopAnimation() {
        OooO0o(OooO);
    }

    /** stopAnimation(clear) */
    public void OooO0o(boolean clear) {
        removeCallbacks(finish);
        if (clear) {
            setImageDrawable(null);
        }
    }
}
