package com.zalmeza.sanaig

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.ui.login.LoginHomeFragment
import com.zalmeza.sanaig.ui.login.VerifyCodeFragment
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The host's part: the backend stand-in, the launcher start, the screens the app opens and what they show. */
object Host {
    private val screens = ArrayList<ActivityController<out Activity>>()
    val top: Activity get() = screens.last().get()

    /** Starts the backend stand-in and points the app at it, or stops it. */
    @JvmStatic
    fun backend(on: Boolean) {
        if (on) System.setProperty("sanaig.baseUrl", Backend.start()) else Backend.stop()
    }

    /** Launches SplashActivity as the launcher does and lets the app route until done(). */
    fun launch(done: (() -> Boolean)? = null): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        screens += Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        return settle(done)
    }

    /**
     * Runs the main looper (its clock 100 ms on per round) and waits for background work until done()
     * (by default: 2 s of looper time with no screen started) or 10 s have passed; opens the app's
     * activities it starts (the system's, e.g. the permission dialog, are left), ends the ones it
     * finishes or clears.
     */
    fun settle(done: (() -> Boolean)? = null): Activity {
        val end = System.currentTimeMillis() + 10_000
        var quiet = 0
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component != null) {
                if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) screens.onEach { it.pause().stop().destroy() }.clear()
                @Suppress("UNCHECKED_CAST")
                screens += Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
            }
            screens.filter { it.get().isFinishing }.forEach {
                // its result goes to the screen below, under the request code it was started with
                val below = screens.getOrNull(screens.indexOf(it) - 1)?.get()
                runCatching { shadowOf(below).receiveResult(it.get().intent, shadowOf(it.get()).resultCode, shadowOf(it.get()).resultIntent) }
                it.pause().stop().destroy(); screens.remove(it)
            }
            quiet = if (next == null) quiet + 1 else 0
            if (quiet > 0 && screens.isNotEmpty() && (done?.invoke() ?: (quiet >= 20))) break
            Thread.sleep(10)
        }
        return top
    }

    /** The step the login screen shows. */
    val step: Fragment? get() = (top as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.fragment_container_view)

    /** Taps the view that shows text, in the latest dialog or else on the top screen. */
    fun tap(text: String) {
        (dialogs().reversed() + top.window.decorView).firstNotNullOf { find(it, text) }.performClick()
        settle { true }
    }

    /** Taps view and waits for the screen it starts, which is not opened; its class name. */
    fun starts(view: View): String? {
        view.performClick()
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it.component?.className }
            Thread.sleep(10)
        }
        return null
    }

    /** view and every view below it, in order. */
    fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The view showing text, in view or below it. */
    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Answers the system's permission dialog that ask showed: every permission it asked for denied. */
    fun deny(ask: Activity) {
        val request = shadowOf(ask).lastRequestedPermission
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    }

    /** The first start up to login home: the policy accepted. */
    fun accept() {
        launch { dialogs().isNotEmpty() }
        tap("同意")
        settle { step is LoginHomeFragment }
    }

    /** Login home: types number, ticks the agreement and asks for a code. */
    fun askCode(number: String) {
        (step as LoginHomeFragment).binding.run {
            inputView.setText(number)
            cbAgreement.isChecked = true
            buttonAction.performClick()
        }
        settle { step is VerifyCodeFragment }
    }

    /** The code screen: after a user's pause, types code (the backend's SMS code by default). */
    fun enterCode(code: String = Backend.captcha((step as VerifyCodeFragment).viewModel.stageName!!)!!) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val input = (step as VerifyCodeFragment).binding.vCodeInputView
        val edit = (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<EditText>().single()
        repeat(input.OooOOo0.size) { edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }
        edit.setText(code)
    }

    /** From login home: a registered account (made on the backend) logs in by SMS and reaches home. */
    fun login(number: String = "13900139000") {
        Backend.signUp(number, "小雨", Gender.FEMALE)
        askCode(number)
        enterCode()
        settle { top is MainActivity }
    }

    /**
     * The user stays past the IM login's friend sync (ImManager asks the backend two seconds after
     * the IM login, with the session, and has no error path): a logout or an unanswered backend
     * before it leaves that request failing unhandled.
     */
    fun stay() = Thread.sleep(2_500)

    /** The text of the latest toast (the app's toasts carry it in their own view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The top screen: its class and title, then the texts shown on it and in its dialogs. */
    fun screen(): String = buildString {
        append(top.javaClass.simpleName).append(" \"").append(top.title).append("\"\n")
        append("  texts: ").append(texts(top.window.decorView)).append('\n')
        dialogs().forEach { append("  dialog: ").append(texts(it)).append('\n') }
    }

    /** The dialogs showing over the top screen. */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing && owner(it.context) === top }.map { it.window!!.decorView }

    private tailrec fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString().trim())
        else -> emptyList()
    }
}
