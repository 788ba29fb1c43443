/*
 * Opens the transfer-contract screen by route after login and waits for its web view to load the
 * backend's contract page. It checks that the submit button stays disabled until page progress
 * reaches 100, and that tapping it then finishes the screen with RESULT_OK.
 */
package com.zalmeza.sanaig.ui.auth

import android.app.Activity
import android.webkit.WebView
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(FreshStart::class)
class TransContractTest {

    /** J27: the contract page comes from the backend; once it has loaded, agreeing signs it and the screen ends with RESULT_OK. */
    @Test
    fun transferContractIsLoadedAndAgreed() {
        Host.accept()
        Host.login()
        // Navigating with request code 5 starts the screen for a result, so its result code can be
        // read at the end.
        ARouter.getInstance().build("/app/auth/trans-contract").navigation(Host.top, 5)
        val page = Host.settle { Host.top is TransContractActivity } as TransContractActivity
        val web: WebView = page.binding.webView
        Host.settle { shadowOf(web).lastLoadedUrl != null }
        assertEquals("${Backend.baseUrl}static/contract.html", shadowOf(web).lastLoadedUrl)
        assertFalse(page.binding.submitButton.isEnabled)
        // The chrome client is called directly with 100, the progress at which the button becomes
        // enabled.
        web.webChromeClient!!.onProgressChanged(web, 100)
        assertTrue(page.binding.submitButton.isEnabled)

        page.binding.submitButton.performClick()
        Host.settle { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
