/*
 * Runnable that picks one of five static targets by a selector and calls it with the stored object
 * and an int, so several unrelated deferred calls can share one class.
 */
package androidx.camera.view;

import com.netease.lava.audio.LavaAudioDeviceManager;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.channel.RtcChannelImpl;
import com.netease.lava.nertc.pstn.NERtcPstnImpl;

public final class OooO00o_2 implements Runnable {
    public final int OooO0oO;
    public final Object OooO;
    public final int OooO0oo;

    /**
     * Argument order differs from field order: the first int is the value passed on and the second
     * is the selector. For example, new OooO00o_2(5, 2, rtc) later calls NERtcImpl.OooO(rtc, 5).
     */
    public OooO00o_2(int i, int i2, Object obj) {
        this.OooO0oO = i2;
        this.OooO = obj;
        this.OooO0oo = i;
    }

    @Override
    public final void run() {
        // The first field selects the target; the int argument is passed through.
        int i = this.OooO0oO;
        int i2 = this.OooO0oo;
        Object obj = this.OooO;
        switch (i) {
            case 0:
                CameraController.OooO00o((CameraController)obj, i2);
                return;
            case 1:
                LavaAudioDeviceManager.OooO0Oo((LavaAudioDeviceManager)obj, i2);
                return;
            case 2:
                NERtcImpl.OooO((NERtcImpl)obj, i2);
                return;
            case 3:
                RtcChannelImpl.OooOO0o((RtcChannelImpl)obj, i2);
                return;
            // Any selector other than 0 to 3 reaches NERtcPstnImpl, so its object must be of that
            // type.
            default:
                NERtcPstnImpl.OooO00o((NERtcPstnImpl)obj, i2);
                return;
        }
    }
}
