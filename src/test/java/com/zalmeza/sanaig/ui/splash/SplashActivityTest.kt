package com.zalmeza.sanaig.ui.splash

import app.session.AppPrefs
import com.blankj.utilcode.util.ActivityUtils
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.ui.login.LoginActivity
import com.zalmeza.sanaig.ui.login.LoginHomeFragment
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.youth.PasswordStep
import com.zalmeza.sanaig.ui.youth.YouthModeActivity
import com.zalmeza.sanaig.ui.youth.YouthPasswordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.security.Permission

@RunWith(FreshStart::class)
class SplashActivityTest {

    /** J02: the first start asks for consent; accepting stores it and routes to login home. */
    @Test
    fun firstStartAsksConsentAndAcceptingOpensLoginHome() {
        Host.launch()
        assertTrue(Host.screen(), Host.screen().contains("dialog: [用户协议和隐私政策"))
        assertFalse(AppPrefs.prefs.getBoolean("kShowPolicy", false))

        Host.accept()

        assertTrue(AppPrefs.prefs.getBoolean("kShowPolicy", false))
        assertTrue(Host.top is LoginActivity && Host.step is LoginHomeFragment)
    }

    /** J02: declining closes every screen and ends the process. */
    @Test
    fun decliningClosesTheApp() {
        Host.launch()
        var status: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit")
            }
        })
        try {
            Host.tap("不同意")
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(0, status)
        assertTrue(ActivityUtils.getActivityList().all { it.isFinishing })
        assertFalse(AppPrefs.prefs.getBoolean("kShowPolicy", false))
    }

    /**
     * J01: a later start skips the dialog and routes by the saved session: login home without one,
     * home with a registered user's, the youth home while youth mode is on.
     */
    @Test
    fun laterStartRoutesBySavedSession() {
        Host.accept()
        Host.launch { Host.top !is SplashActivity }
        assertTrue(Host.step is LoginHomeFragment)

        Host.login()
        Host.launch { Host.top !is SplashActivity }
        assertTrue(Host.top is MainActivity)

        YouthPasswordViewModel().run { enter(PasswordStep.SET_PASSWORD, "1234"); enter(PasswordStep.REPEATED_PASSWORD, "1234") }
        Host.launch { Host.top !is SplashActivity }
        assertTrue(Host.top is YouthModeActivity)
    }
}
