package com.zalmeza.sanaig.im

import app.session.UserSession
import com.netease.nim.uikit.api.NimUIKit
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class ImManagerTest {

    /** J60: a completed login logs the IM in with the session's IM account. */
    @Test
    fun imLogsInAfterLogin() {
        Host.accept()
        assertNull(NimUIKit.getAccount())
        Host.login()
        assertEquals(UserSession.getUserInfo()!!.user.imId, NimUIKit.getAccount())
    }
}
