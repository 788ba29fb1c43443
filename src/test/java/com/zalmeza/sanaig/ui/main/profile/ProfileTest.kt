/*
 * Robolectric tests that drive the profile screens end to end against the in-process backend: the
 * user's own profile tab, the profile editor with its inputs, pickers and photo slots, the voice
 * sign recorder, another user's profile page and the greeting failure handler. Most tests reach
 * the tab through profileTab and the editor through editor. They then click views and wait with
 * Host.settle until the top activity or a view reaches the expected state. At the end they read
 * back through ApiHolder.api what the backend stored, so each check covers both the screen and the
 * saved data.
 */
package com.zalmeza.sanaig.ui.main.profile

import android.Manifest
import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecActivity
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.main.profile.presentation.HittingResultHandler
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.Period

@RunWith(FreshStart::class)
class ProfileTest {
    /**
     * A getter, so each use reads the application RuntimeEnvironment holds at that moment rather
     * than one captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** J16: the tab shows the backend's profile of the user; each row starts its screen; the real-person prompt came first; resumed offline, it stays up. */
    @Test
    fun myProfileTabShowsTheUserAndItsRowsOpenTheirScreens() {
        val tab = profileTab()
        // The expected age is the whole years since 2000-01-01, the birthday the test expects for
        // the default user; a day 25 years and some months after it gives 25.
        val age = Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).years
        val shown = Host.screen()
        // The whole screen text is the failure message, so a missing text prints what was actually
        // shown.
        for (text in listOf("小雨", "${age}岁 · 女", "Sanaig ID：100001", "注册手机号：13900139000")) assertTrue(shown, shown.contains(text))
        val rows = mapOf(R.id.user_profile_avatar to "ProfileActivity", R.id.my_coin to "MyCoinActivity", R.id.my_income to "InComeActivity",
            R.id.invite_bind_code to "BindInviteCodeActivity", R.id.beauty_setting to "BeautySettingActivity", R.id.contact_us to "ContactActivity",
            R.id.settings to "SettingActivity")
        // mapOf keeps insertion order, so keys and values line up; each click is reduced to the
        // simple class name of the activity it starts, or null if none started.
        assertEquals(rows.values.toList(), rows.keys.map { Host.starts(tab.requireView().findViewById(it))?.substringAfterLast('.') })
        assertEquals("EditProfileActivity", Host.starts(tab.requireView().findViewById<CommonTitleBar>(R.id.titleBar).rightTextView)?.substringAfterLast('.'))
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.invite_my_code).visibility) // no verified female
        // Errors that reach RxJava's global handler are collected here instead of being rethrown,
        // so a failed request with no error consumer shows up as a list entry.
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        Host.stay()
        Backend.down = true
        // Capping at STARTED first pauses the resumed fragment, then RESUMED resumes it, so its
        // resume work runs again while the backend is down; the empty error list afterwards shows
        // those failures were handled.
        for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED)) tab.parentFragmentManager.beginTransaction().setMaxLifecycle(tab, state).commitNow()
        Host.settle()
        // The backend is brought back before the assertion, so a failing check does not leave it
        // down.
        Backend.down = false
        assertEquals(emptyList<Throwable>(), errors)
    }

    /**
     * J17: each field through its own input or picker (the nickname's digit rule, the birthday's age
     * rule, the greeting's contact filter give their messages), a photo from the picker; saved, the
     * backend holds them (the first hometown also as the roaming location) and the tab shows the new
     * name; the verification rows start their screens.
     */
    @Test
    fun editedProfileIsSavedAndShownOnTheTab() {
        val tab = profileTab()
        val edit = editor(tab)
        // Input and picker dialogs are both searched in the latest dialog's decor view.
        fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
        fun input(row: Int, text: String) {
            edit.findViewById<View>(row).performClick()
            // Lets the click's pending work run so the dialog exists before it is read.
            Host.settle { true }
            dialog().findViewById<EditText>(R.id.et_input).setText(text)
            Host.tap("确定")
        }
        fun pick(row: Int, vararg values: Int) {
            edit.findViewById<View>(row).performClick()
            Host.settle { true }
            val wheels = wheels(dialog())
            // Wheels are set by position, so values must follow the order the wheels appear in the
            // dialog.
            values.forEachIndexed { i, value -> wheels[i].value = value }
            Host.tap("确定")
        }
        input(R.id.profile_user_name, "阿雨123")
        assertEquals("昵称不能包含 3 个以上数字", Host.toast())
        input(R.id.profile_user_name, "阿雨")
        val year = LocalDate.now().year
        // The year wheel's value v stands for the current year minus 100 plus v, so 90 is ten
        // years back: a ten-year-old, under 18, which brings up the age notice.
        pick(R.id.profile_user_birth, 100 - 10)
        assertTrue(Host.screen(), Host.screen().contains("未满 18 周岁不能使用本产品"))
        Host.tap("我知道了")
        // 100 - (year - 1995) lands on 1995; month 4 and day 19 are saved as 05-20 (checked
        // below), so both of those wheels count from zero.
        pick(R.id.profile_user_birth, 100 - (year - 1995), 4, 19)
        pick(R.id.profile_user_height, 10)
        pick(R.id.profile_user_weight, 5)
        pick(R.id.profile_user_occupation, 1, 1)
        pick(R.id.profile_salary, 2)
        pick(R.id.profile_education, 3)
        pick(R.id.profile_user_hometown, 1, 1)
        input(R.id.profile_user_sign, "喜欢看海")
        input(R.id.profile_user_hitting, "weixin")
        assertEquals("搭讪语违规", Host.toast())
        input(R.id.profile_user_hitting, "你好呀")

        // With these granted, the photo slot opens the picker without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photos = edit.findViewById<RecyclerView>(R.id.avatar_list)
        // The last adapter position is the add slot, which follows the photos.
        photos.findViewHolderForAdapterPosition(photos.adapter!!.itemCount - 1)!!.itemView.performClick()
        Host.settle { Host.top is PictureSelectorActivity }
        val photo = File(app.cacheDir, "photo.png")
        // A real 8×8 PNG, so the uploaded avatar's bytes can be compared with this file's length
        // after saving.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers the image through the picker's static result listener, with path and cutPath
        // both set to the written file, instead of choosing it in the picker's own UI.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = photo.path; cutPath = photo.path }))
        Host.top.finish()
        Host.settle { Host.top is EditProfileActivity }
        // One photo plus the add slot.
        assertEquals(1, photos.adapter!!.itemCount - 1)

        val rows = mapOf(R.id.profile_real_name to "RealNameAuthActivity", R.id.profile_real_people to "RealPeopleAuthActivity", R.id.profile_audio_record to "ProfileAudioRecActivity")
        assertEquals(rows.values.toList(), rows.keys.map { Host.starts(edit.findViewById(it))?.substringAfterLast('.') })

        edit.findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.performClick()
        Host.settle { Host.top is MainActivity }
        val user = ApiHolder.api.getProfile(null).blockingGet()
        // take(10) keeps only the yyyy-MM-dd part of the stored birthday.
        assertEquals(listOf("阿雨", "1995-05-20", "喜欢看海", "你好呀"), listOf(user.userName, user.birthday?.take(10), user.sign, user.hitting))
        // Values chosen by wheel position depend on the wheels' data, so these fields are only
        // checked as present.
        assertTrue(listOf(user.heightDesc, user.weightDesc, user.occupation, user.monthlySalary, user.education, user.homeTownDesc).all { it != null })
        // The hometown also becomes the roaming location, so both reads must give the same text.
        assertEquals(user.homeTownDesc, ApiHolder.api.getLocation().blockingGet().location?.desc)
        // The original-size avatar downloaded from the backend has exactly as many bytes as the
        // picked file.
        assertEquals(photo.length(), ApiHolder.probeService.download(user.getAvatarUrl(ImageSize.ORIGINAL)!!).blockingGet().bytes().size.toLong())
        assertTrue(Host.screen(), Host.screen().contains("阿雨"))
    }

    /** J17's photo rules: the only photo is kept, a replaced one keeps its place, one of two can be deleted. */
    @Test
    fun photosAreReplacedInPlaceAndOneIsAlwaysKept() {
        val edit = editor(profileTab())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photos = edit.findViewById<RecyclerView>(R.id.avatar_list)
        // Reads the view model's image list, not the adapter, so the add slot is not counted.
        fun urls() = edit.viewModel.images.map { it.url }
        fun slot(i: Int, option: String? = null) {
            Thread.sleep(800) // a user's pause: the picker ignores a call within 800 ms (of the wall clock) of the last
            photos.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            Host.settle { true }
            option?.let(Host::tap)
        }
        fun picked(name: String): String {
            Host.settle { Host.top is PictureSelectorActivity }
            val file = File(app.cacheDir, name).apply { writeBytes(name.toByteArray()) }
            PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = file.path; cutPath = file.path }))
            Host.top.finish()
            Host.settle { Host.top is EditProfileActivity }
            return file.path
        }
        slot(0)
        val first = picked("a.png")
        // Deleting the only photo is refused with a toast, and the list keeps it.
        slot(0, "删除照片")
        assertEquals(listOf("必须保留一个头像", listOf(first)), listOf(Host.toast(), urls()))
        // Replacing slot 0 puts the next pick in place of the first photo.
        slot(0, "替换照片")
        val second = picked("b.png")
        // After the replacement slot 1 is the add slot, so this pick is appended, giving [second,
        // third] with the first photo gone.
        slot(1)
        val third = picked("c.png")
        assertEquals(listOf(second, third), urls())
        // With two photos, deleting one is allowed.
        slot(0, "删除照片")
        assertEquals(listOf(third), urls())
    }

    /**
     * J18: hold to record (the IM stand-in's recorder writes the take), play it back, retry, record
     * again and submit: uploaded and saved as the voice sign, the editor and the tab show it and the
     * tab plays it.
     */
    @Test
    fun recordedVoiceSignIsSavedAndPlaysOnTheTab() {
        val tab = profileTab()
        val edit = editor(tab)
        edit.findViewById<View>(R.id.profile_audio_record).performClick()
        val rec = Host.settle { Host.top is ProfileAudioRecActivity } as ProfileAudioRecActivity
        val done = rec.findViewById<View>(R.id.rec_done)
        fun hold(seconds: Long) {
            val button = rec.findViewById<View>(R.id.button_record)
            // Down and up are dispatched straight to the button; the looper's clock is advanced
            // between them, so the take lasts that many seconds.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        hold(3)
        assertEquals(View.VISIBLE, done.visibility)
        // Later reads must come from the take the recorder actually wrote.
        val take = rec.viewModel.recordFile!!
        assertTrue(take.exists())
        // Registers the take with the shadow media player at 3000 ms, so the player can prepare it
        // and start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        rec.findViewById<View>(R.id.button_play_pause).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rec.audioPlayer.isPlaying)
        // Retry throws the take away and hides the submit button again.
        rec.findViewById<View>(R.id.rec_retry).performClick()
        assertEquals(View.GONE, done.visibility)
        // A five-second hold gives the length shown below as 5".
        hold(5)
        done.performClick()
        Host.settle { Host.top is EditProfileActivity }
        // The editor's label updates after the upload and save complete, so the test waits for the
        // text rather than only for the activity.
        Host.settle { edit.findViewById<TextView>(R.id.profile_audio_btn).text.toString() == "5\"" }
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.profile_audio).visibility)

        // Leaves with the back button, not save, and the voice sign is still on the backend below:
        // it was saved on submit.
        edit.findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.performClick()
        Host.settle { Host.top is MainActivity }
        val voice = ApiHolder.api.getProfile(null).blockingGet().voiceSign!!
        assertEquals(5L, voice.length)
        val button = tab.requireView().findViewById<TextView>(R.id.profile_audio_btn)
        assertEquals(listOf(View.VISIBLE, "5\""), listOf(tab.requireView().findViewById<View>(R.id.profile_audio).visibility, button.text.toString()))
        // The tab plays from the saved source URL, so that URL is the one registered with the
        // shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.source), ShadowMediaPlayer.MediaInfo(5000, 0))
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab.audioPlayer.isPlaying)
    }

    /**
     * J19: another user's profile from its route: album pager and thumbnails, details, the voice
     * auto-playing; greet goes through the greeting sender and shows its success; the call button
     * checks the affinity first, then offers the call types and starts the call screen; the WeChat
     * row starts the unlock screen.
     */
    @Test
    fun anotherUsersProfileGreetsCallsAndOpensTheWechatUnlock() {
        Host.accept()
        Host.login()
        val me = Peer.me()
        val him = Peer("13700137000", "阿峰", Gender.MALE)
        // Both files are uploaded by the other user, then set as his avatar and as a 7-second
        // voice sign through one account update.
        val photo = him.upload("a.png", "Image", ByteArray(16) { it.toByte() })
        val voice = him.upload("v.aac", "Audio", ByteArray(16))
        him.call("POST", "v1/account/update", """{"avatars":["$photo"],"voice_sign":{"file_name":"$voice","length":7}}""")
        // The voice URL is registered at 7000 ms so the profile page's autoplay can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${Backend.baseUrl}files/$voice"), ShadowMediaPlayer.MediaInfo(7000, 0))
        fun open(): ProfileActivity {
            ARouter.getInstance().build("/app/user/profile").withString("userId", him.id).navigation()
            // Waits until the page has loaded the user, not just until the activity is on top.
            return Host.settle { (Host.top as? ProfileActivity)?.user != null } as ProfileActivity
        }
        var profile = open()
        assertEquals(1, profile.findViewById<ViewPager2>(R.id.user_album_pager).adapter!!.itemCount)
        assertEquals(1, profile.findViewById<RecyclerView>(R.id.user_album_thumbs).adapter!!.itemCount)
        assertTrue(Host.screen(), Host.screen().contains("阿峰"))
        assertEquals("7\"", profile.findViewById<TextView>(R.id.profile_audio_btn).text.toString())
        assertTrue(profile.audioPlayer.isPlaying)

        profile.findViewById<View>(R.id.button_hitting).performClick()
        Host.settle { true }
        assertEquals("打招呼成功，等待对方回复", Host.toast())
        assertTrue(Host.screen().contains("已打招呼"))
        // A successful greeting also leaves a recent IM contact with him.
        assertTrue(LocalMsgService.queryRecentContactsBlock().any { it.contactId == him.id })

        profile.findViewById<View>(R.id.button_av_call).performClick()
        // Without gifts between them the affinity is below 0.5, so the call is refused with a
        // toast.
        assertEquals("你们的亲密度达到 0.5 才可以发起通话", Host.toast())
        // He buys the r6 package and spends it on a rose to this user, which raises the affinity;
        // the page is reopened so it fetches the new value.
        him.buyGold("r6")
        him.gift(me, "rose")
        profile.finish()
        profile = open()
        Host.settle { profile.affinity != null }
        profile.findViewById<View>(R.id.button_av_call).performClick()
        Host.settle { true }
        // The call dialog offers call types; clicking its voice call entry starts the call screen.
        assertEquals("NERTCVideoCallActivity", Host.starts(Host.find(ShadowDialog.getLatestDialog().window!!.decorView, "语音通话")!!)?.substringAfterLast('.'))

        assertEquals("UnlockWechatActivity", Host.starts(profile.findViewById(R.id.profile_user_wechat))?.substringAfterLast('.'))
    }

    /** J19's greeting failures (HittingResultHandler, the sender's failure callback): each code its message or screen. */
    @Test
    fun greetingFailuresGiveTheirMessageOrScreen() {
        Host.accept()
        // Called as a function with a failure code; the map starts empty and the second argument
        // is the greeted user's id.
        val failed = HittingResultHandler(mutableMapOf(), "100002")
        failed(20006)
        assertEquals("打招呼太频繁了，请稍后再试", Host.toast())
        failed(-1)
        assertEquals("打招呼失败，请稍后再试", Host.toast())
        failed(20007)
        // nextStartedActivity returns the next started intent and removes it from the queue, so
        // this reads the screen code 20007 opened.
        assertEquals("RealNameAuthPopupActivity", shadowOf(app).nextStartedActivity.component!!.className.substringAfterLast('.'))
    }
}
