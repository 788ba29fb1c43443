package com.zalmeza.sanaig.ui.youth

import android.view.KeyEvent
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class YouthPasswordTest {

    /** The password step showing: types password and confirms it. */
    private fun enter(step: PasswordStep, password: String) {
        val page = Host.settle { (Host.top as? YouthPasswordActivity)?.passwordStep == step } as YouthPasswordActivity
        val input = page.binding.codeInputView
        val edit = (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<EditText>().single()
        repeat(input.OooOOo0.size) { edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }
        edit.setText(password)
        page.binding.btnConfirm.performClick()
        Host.settle()
    }

    /**
     * J52: youth mode opens from J51 by a password set and repeated (a different repeat gets the
     * mismatch message); the next start opens the youth home; the password closes the mode (a wrong
     * one is refused) and the next start opens home.
     */
    @Test
    fun passwordStepsTurnYouthModeOnAndOff() {
        Host.accept()
        Host.login()
        ARouter.getInstance().build("/app/youth/home").navigation()
        Host.settle { Host.top is YouthModeActivity }
        Host.tap("开启青少年模式")
        enter(PasswordStep.SET_PASSWORD, "1234")
        enter(PasswordStep.REPEATED_PASSWORD, "4321")
        assertEquals("两次输入的密码不一致", Host.toast())
        enter(PasswordStep.REPEATED_PASSWORD, "1234")
        assertTrue(Host.top is YouthModeActivity)

        Host.launch { Host.top !is SplashActivity }
        assertTrue(Host.screen(), Host.top is YouthModeActivity && Host.screen().contains("青少年模式已开启"))
        Host.tap("关闭青少年模式")
        enter(PasswordStep.VERIFY_PASSWORD, "4321")
        assertEquals("密码错误", Host.toast())
        enter(PasswordStep.VERIFY_PASSWORD, "1234")
        assertTrue(Host.top is MainActivity)

        Host.launch { Host.top !is SplashActivity }
        assertTrue(Host.top is MainActivity)
    }
}
