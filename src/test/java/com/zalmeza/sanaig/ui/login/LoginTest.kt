package com.zalmeza.sanaig.ui.login

import android.Manifest
import android.graphics.Bitmap
import app.session.UserSession
import backend.Backend
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.PictureSelectorActivity
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.model.UserStage
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.newuser.NewUserActivity
import common.Preconditions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

@RunWith(FreshStart::class)
class LoginTest {
    private val number = "13800138000"

    /** A new number's first login, up to the basic-info step. */
    private fun newUser(): BasicInfoFragment {
        Host.accept()
        Host.askCode(number)
        Host.enterCode()
        Host.settle { Host.step is BasicInfoFragment }
        return Host.step as BasicInfoFragment
    }

    /** J04: only a mainland mobile number enables the button, and only a ticked agreement asks for a code. */
    @Test
    fun phoneCheckAndAgreementGateTheCode() {
        Host.accept()
        val form = (Host.step as LoginHomeFragment).binding
        for (bad in listOf("", "1380013800", "12800138000", "1380013800a")) {
            form.inputView.setText(bad)
            assertFalse(bad, form.buttonAction.isEnabled)
        }
        form.inputView.setText(number)
        assertTrue(form.buttonAction.isEnabled)
        form.buttonAction.performClick()
        Host.settle()
        assertEquals("请先勾选同意《用户协议》和《隐私政策》", Host.toast())
        assertNull(Backend.captcha(number))

        Host.askCode(number)
        assertNotNull(Backend.captcha(number))
        assertTrue(Host.screen().contains("验证码已发送至 $number"))
    }

    /** J04: the WeChat button goes to the WeChat SDK, which finds no WeChat app here: its notice shows. */
    @Test
    fun wechatLoginWithoutWechatAppShowsTheNotice() {
        Host.accept()
        val form = (Host.step as LoginHomeFragment).binding
        form.cbAgreement.isChecked = true
        form.buttonWechat.performClick()
        Host.settle { true }
        assertEquals("com.tencent.mm.opensdk.openapi.WXApiImplV10", Preconditions.wxApi!!.javaClass.name)
        assertFalse(Preconditions.wxApi!!.isWXAppInstalled)
        assertEquals("请先安装微信", Host.toast())
        assertTrue(Host.step is LoginHomeFragment)
    }

    /** J05: a wrong code shows the backend's error; the right one saves the session and a new user goes on to basic info. */
    @Test
    fun wrongCodeShowsTheBackendErrorAndTheRightOneLogsIn() {
        Host.accept()
        Host.askCode(number)
        Host.enterCode(Backend.captcha(number)!!.map { '0' + ('9' - it) }.joinToString(""))
        Host.settle { Host.screen().contains("dialog") }
        assertTrue(Host.screen(), Host.screen().contains("验证码输入错误，请重新输入"))
        assertEquals("", UserSession.getAccessToken())

        Host.tap("放弃")
        Host.enterCode()
        Host.settle { Host.step is BasicInfoFragment }
        assertTrue(Host.step is BasicInfoFragment)
        assertFalse(UserSession.getAccessToken().isEmpty())
        assertEquals(UserStage.PROFILE_REQUIRED, UserSession.getUserInfo()!!.user.stage)
    }

    /**
     * J06: basic info takes a nickname, gender, a birthday and an avatar from the image picker; the
     * form says what is missing; submit uploads the avatar, updates the profile and opens home.
     */
    @Test
    fun newUserFillsBasicInfoAndReachesHome() {
        val page = newUser()
        val steps = listOf({ page.binding.etUsername.setText("") }, { page.binding.etUsername.setText("阿青123") },
            { page.binding.etUsername.setText("阿青") }, { page.binding.rbMale.performClick() },
            { page.binding.btnBirth.performClick(); Host.tap("下一步") })
        val tips = listOf("请填写昵称，让更多人认识你", "昵称不能包含 3 个以上数字", "请选择性别", "请选择出生日期", "请上传一张头像")
        for ((step, tip) in steps.zip(tips)) {
            step()
            Host.tap("下一步")
            assertEquals(tip, page.binding.tvTip.text.toString())
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        page.binding.ivAvatar.performClick()
        Host.settle { Host.top is PictureSelectorActivity }
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = photo.path; cutPath = photo.path }))
        Host.top.finish()
        Host.settle { Host.top is LoginActivity }
        Host.tap("下一步")
        Host.settle { Host.top is NewUserActivity } // home opens a man's first nearby cards (J53)

        assertTrue(Host.top is NewUserActivity)
        val user = ApiHolder.api.getProfile(null).blockingGet()
        assertEquals(listOf("阿青", Gender.MALE, "${Calendar.getInstance().get(Calendar.YEAR) - 40}-05-01", UserStage.INITIALIZED), listOf(user.userName, user.gender, user.birthday, user.stage))
        assertEquals(photo.length(), ApiHolder.probeService.download(user.getAvatarUrl(ImageSize.ORIGINAL)!!).blockingGet().bytes().size.toLong())
    }

    /** J06: once the gallery is refused the avatar is optional: submit asks, and "not now" registers without one. */
    @Test
    fun refusingTheGalleryLeavesTheAvatarOptional() {
        val page = newUser()
        page.binding.rbFemale.performClick()
        page.binding.btnBirth.performClick()
        Host.tap("下一步")
        page.binding.ivAvatar.performClick()
        Host.deny(Host.settle { Host.top !is LoginActivity })
        Host.settle { Host.top is LoginActivity }
        assertEquals("需要相册权限才能选择头像", Host.toast())

        Host.tap("下一步")
        assertTrue(Host.screen(), Host.screen().contains("上传真实头像，更容易获得关注哦"))
        Host.tap("暂不上传")
        Host.settle { Host.top is MainActivity }
        val user = ApiHolder.api.getProfile(null).blockingGet()
        assertEquals(listOf(Gender.FEMALE, UserStage.INITIALIZED, null), listOf(user.gender, user.stage, user.getAvatarUrl(ImageSize.ORIGINAL)))
    }

    /** J03: the login screen opens at the step of the saved stage: a user who left during registration comes back to basic info. */
    @Test
    fun loginOpensAtTheStepOfTheSavedStage() {
        Host.accept()
        Host.askCode(number)
        Host.enterCode()
        Host.settle { Host.step is BasicInfoFragment }
        Host.launch { Host.top is LoginActivity && Host.step != null }
        assertTrue(Host.step is BasicInfoFragment)
    }
}
