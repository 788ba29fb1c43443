/*
 * Start-up must wait for the privacy policy. After a plain launch, appState is 0 and neither the
 * IM SDK nor the WeChat API is set up. Once Host.accept() agrees to the policy, appState is 1 and
 * both exist.
 */
package com.zalmeza.sanaig.app

import com.netease.nimlib.sdk.NIMClient
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import common.Preconditions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class AppTest {

    /** J59: the SDKs, the WeChat API and the login observers start once the policy is accepted. */
    @Test
    fun startUpWaitsForThePolicy() {
        Host.launch()
        assertEquals(0, App.appState)
        assertFalse(NIMClient.initialized)
        assertNull(Preconditions.wxApi)

        Host.accept()
        assertEquals(1, App.appState)
        assertTrue(NIMClient.initialized)
        assertTrue(Preconditions.wxApi!!.javaClass.name.startsWith("com.tencent.mm.opensdk."))
    }
}
