package com.zalmeza.sanaig.ui.youth

import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class YouthModeActivityTest {

    /** J51: with youth mode on the app opens the youth home, which offers to close the mode by password. */
    @Test
    fun youthModeOpensYouthHome() {
        Host.accept()
        YouthPasswordViewModel().run { enter(PasswordStep.SET_PASSWORD, "1234"); enter(PasswordStep.REPEATED_PASSWORD, "1234") }
        Host.launch { Host.top !is SplashActivity }
        val youth = Host.top as YouthModeActivity
        assertTrue(Host.screen(), Host.screen().contains("[青少年模式已开启"))
        Host.tap("关闭青少年模式")
        Host.settle { Host.top is YouthPasswordActivity }
        assertEquals(PasswordStep.VERIFY_PASSWORD.name, Host.top.intent.getStringExtra("kAction"))
    }
}
