package app.base

import app.session.AppPrefs
import app.session.UserSession
import com.netease.nim.uikit.api.NimUIKit
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.ui.login.LoginActivity
import com.zalmeza.sanaig.ui.login.LoginHomeFragment
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.usecase.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class LoginObserverTest {

    /** J67: a completed login opens home (a returning user) and keeps the first login date; a logout opens login home. */
    @Test
    fun loginOpensHomeAndLogoutOpensLogin() {
        Host.accept()
        Host.login()
        assertTrue(Host.top is MainActivity)
        // The default true makes a missing extra fail as well, so the extra must be present and
        // false.
        assertFalse(Host.top.intent.getBooleanExtra("LoginNewUser", true))
        assertNotNull(AppPrefs.firstLoginDate)

        Host.stay()
        UserRepository.logout()
        Host.settle { Host.step is LoginHomeFragment }
        assertTrue(Host.top is LoginActivity && Host.step is LoginHomeFragment)
        assertEquals("", UserSession.getAccessToken())
        assertNull(NimUIKit.getAccount())
    }
}
