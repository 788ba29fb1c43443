package com.zalmeza.sanaig.ui.auth

import android.Manifest
import android.graphics.Bitmap
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(FreshStart::class)
class RealPeopleAuthTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The selfie as the picture selector's camera returns it to the screen that asked. */
    private fun takeSelfie(page: RealPeopleAuthActivity) {
        page.binding().submitButton.performClick()
        Host.settle { Host.top !== page }
        val selfie = File(app.cacheDir, "selfie.jpg")
        selfie.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = selfie.path; compressPath = selfie.path; isCompressed = true }))
        if (Host.top !== page) Host.top.finish()
    }

    /** J26: the selfie comes from the picture selector's camera, is uploaded and submitted; the screen then closes, as the code does on the answer. */
    @Test
    fun selfieIsTakenUploadedAndSubmitted() {
        Host.accept()
        Host.login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ARouter.getInstance().build("/app/auth/real-people").navigation(Host.top)
        val page = Host.settle { Host.top is RealPeopleAuthActivity } as RealPeopleAuthActivity
        assertTrue(Host.screen(), Host.screen().contains("真人认证"))
        Host.stay()
        Backend.down = true // the upload goes unanswered: its error shows and the screen is usable again
        takeSelfie(page)
        Host.settle { Host.toast() != null }
        assertFalse(Host.screen(), Host.screen().contains("dialog"))
        Backend.down = false
        ShadowToast.reset()
        takeSelfie(page)
        Host.settle { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals(null, Host.toast())
    }
}
