/*
 * Drives the app under the FreshStart runner through a signed-in session and through an outage of
 * its primary API host. It then checks what SessionUseCase, RemoteSettings and ApiHolder expose.
 * Each test sets up its inputs before calling Host: Robolectric location shadows and a posted
 * region in the first test, a system property naming the backup host in the second. After that,
 * Host.settle and Peer.talk are used to wait before asserting. The backup host is Backend.mirror,
 * a second loopback server with the same routes and state as the primary. Backend.down makes only
 * the primary close its connections unanswered.
 */
package com.zalmeza.sanaig.usecase

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.session.RemoteSettings
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.SLocation
import com.zalmeza.sanaig.library.network.ApiHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(FreshStart::class)
class SessionUseCaseTest {

    /** J66: after login the loop locates, sends the heartbeat and the start-up scene, then refreshes; config and self config are stored. */
    @Test
    fun sessionLoopRunsAfterLogin() {
        val app = RuntimeEnvironment.getApplication()
        // Fine location permission plus an enabled network provider whose last known fix is 30.27,
        // 120.15 are the inputs for the session.location check below, which expects exactly these
        // coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
                latitude = 30.27
                longitude = 120.15
                time = System.currentTimeMillis()
            })
        }
        Host.accept()
        val me = Peer("13900139000", "小雨", Gender.FEMALE)
        // The backend stores this region because dryRun is not true. Its GET /v1/config/self
        // answers with region.city, which is the value the kRemoteLocation check expects to read
        // as 杭州.
        me.call("POST", "/v1/account/location?dryRun=false", """{"city":"杭州","province":"浙江","code":"330100"}""")
        me.logIn()
        val session = SessionUseCase.instance
        repeat(2) { Host.settle { session.refreshEnabled } }
        assertEquals(SLocation(30.27, 120.15), session.location)
        assertNotNull(session.lastLocationDate)
        assertTrue(session.refreshIntervalMs in 30L..89L)
        assertEquals("100", RemoteSettings.remoteStore!!.getString("kVideoCallCoin", ""))
        assertEquals("杭州", RemoteSettings.remoteStore!!.getString("kRemoteLocation", ""))
        // assertSame compares identity, so the later check holds only if, after Peer.talk(6), the
        // stored date is still this very object and no newer location timestamp replaced it.
        val heartbeat = session.lastLocationDate
        Peer.talk(6)
        assertSame(heartbeat, session.lastLocationDate)
    }

    /** J66: when the primary host fails, calls go to the backup host, and back once the health check reaches the primary again. */
    @Test
    fun failsOverToTheBackupHostAndBack() {
        // The property is set before Host.accept and cleared in the finally block, so a failing
        // assertion does not leave it set for later tests in the same JVM.
        System.setProperty("sanaig.backUrl", Backend.mirror())
        try {
            Host.accept()
            Host.login()
            assertEquals(0, ApiHolder.currentIndex)
            val him = Peer("13700137000", "阿明", Gender.MALE)
            Peer.talk(3) // the IM login's friend sync (2 s on) is done
            // From here the primary server reads each request body and closes the exchange without
            // a response. The mirror keeps answering, because the backend checks down only for the
            // primary's HttpServer.
            Backend.down = true
            // Up to four profile navigations are tried, stopping as soon as ApiHolder switches to
            // index 1. A switch that needs more attempts fails the assertion after the loop.
            for (i in 1..4) {
                if (ApiHolder.currentIndex == 1) break
                ARouter.getInstance().build("/app/user/profile").withString("userId", him.id).navigation(Host.top)
                Host.settle()
            }
            assertEquals(1, ApiHolder.currentIndex)
            ARouter.getInstance().build("/app/user/profile").withString("userId", him.id).navigation(Host.top)
            Host.settle()
            // The screen text is passed as the failure message, so a miss shows what was actually
            // rendered instead of the name 阿明 followed by a comma.
            assertTrue(Host.screen(), Host.screen().contains("[阿明, "))
            Backend.down = false
            // Moves the main looper's clock 30 s forward so that delayed tasks due in that span
            // run, before waiting for ApiHolder to return to index 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            Host.settle { ApiHolder.currentIndex == 0 }
            assertEquals(0, ApiHolder.currentIndex)
        } finally {
            System.clearProperty("sanaig.backUrl")
        }
    }
}
