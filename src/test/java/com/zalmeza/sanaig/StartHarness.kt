package com.zalmeza.sanaig

import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start command (README "Start"): the backend stand-in, the App, SplashActivity from the launcher
 * intent; the app routes as it does and the screen that shows is printed.
 */
@RunWith(FreshStart::class)
class StartHarness {
    @Test
    fun start() {
        Host.launch()
        print(Host.screen())
    }
}
