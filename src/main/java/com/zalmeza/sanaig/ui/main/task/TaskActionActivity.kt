/*
 * Handles a task action string that the router injects as "action". onCreate observes the view
 * model's taskState, reports the action and runs loadData; onNewIntent injects the new intent's
 * action and runs loadData again. loadData closes the screen when the action is null. For the
 * sign-in action it posts TODAY_FINISH if the stored last sign-in falls on today's calendar day,
 * and otherwise sends the sign-in request. Any other action posts UNKNOWN.
 */
package com.zalmeza.sanaig.ui.main.task

import logging.Logger2 as ActionStore
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import app.ui.callback.CallbackDispatcher
import autodispose2.autoDispose
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalmeza.sanaig.library.model.TaskAction
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler as ProfileEventConsumer
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler as AudioEventConsumer
import app.base.LiveDataDispatcher
import com.alibaba.android.arouter.launcher.ARouter as RouterInjector
import com.blankj.utilcode.util.TimeUtils as DateFormats
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

@Route(path = "/app/task/router")
class TaskActionActivity : Hilt_TaskActionActivity() {

    override fun getLayoutId() = 2131492945

    private val viewModel: TaskActionViewModel by viewModels()

    @JvmField
    @Autowired(name = "action")
    var action: String? = null

    /**
     * Loads task data and evaluates action routing.
     *
     * Checks if daily sign-in already done, otherwise triggers RPC request.
     */
    fun loadData() {
        val safeAction = action
        if (null != safeAction) {
            val key = safeAction
            val value = viewModel
            // TextUtils.equals also treats two nulls as equal, but safeAction is non-null here.
            val equal = TextUtils.equals(key, TaskAction.SIGN_IN.value)
            val liveData: MutableLiveData<TaskActionState> = value.taskState
            if (equal) {
                // The stored value is a "yyyy-MM-dd HH:mm:ss" string under a key specific to the
                // account; with no value stored, the sign-in request is sent.
                val st = value.store.getString(value.signInKey)
                if (st != null) {
                    // If parsing fails, the timestamp stays at -1, which is one millisecond before
                    // the 1970 epoch. That day never matches today, so the request is sent.
                    var parsedTs: Long = -1
                    try {
                        parsedTs = DateFormats.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")
                            .parse(st)!!.time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    val today = Calendar.getInstance()
                    today.setTime(Date(System.currentTimeMillis()))

                    val lastSign = Calendar.getInstance()
                    lastSign.setTime(Date(parsedTs))
                    // Both calendars use the default time zone, and a match needs era, year and
                    // day of year to agree. A sign-in at 23:59 followed by a check at 00:01 gives
                    // different DAY_OF_YEAR values, so a new request goes out.
                    if (today[Calendar.YEAR] == lastSign[Calendar.YEAR]
                        && today[Calendar.ERA] == lastSign[Calendar.ERA]
                        && today[Calendar.DAY_OF_YEAR] == lastSign[Calendar.DAY_OF_YEAR]
                    ) {
                        liveData.postValue(
                            TaskActionState(action = TaskAction.TODAY_FINISH)
                        )
                        return
                    }
                }

                // Errors from signIn are first replaced through OooO0O0_2(18).
                // CallbackDispatcher(27, value) sees each emitted value before the two consumers,
                // and the subscription is tied to the view model.
                val source = ApiHolder.api.signIn()
                val mapped = source.onErrorResumeNext(androidx.constraintlayout.core.state.OooO0O0_2(18) as Function<Throwable, Observable<Unit>>)
                mapped.doOnNext(CallbackDispatcher(27, value)).autoDispose(value)
                    .subscribe(
                        AudioEventConsumer(
                            1, value
                        ),
                        ProfileEventConsumer(2, value)
                    )
            } else {
                // Only the sign-in action is handled; every other non-null string ends up as
                // UNKNOWN.
                liveData.postValue(
                    TaskActionState(action = TaskAction.UNKNOWN)
                )
            }
        } else {
            // Without an action there is nothing to route, so the activity closes at once.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.taskState.observe(this, LiveDataDispatcher(10, this))
        ActionStore.report(action)


        loadData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before inject, because ARouter reads the extras from getIntent();
        // without it, action would keep the old intent's value.
        setIntent(intent)
        RouterInjector.getInstance()
        RouterInjector.getInstance().inject(this)

        loadData()
    }

    companion object {
        const val DEFAULT_ACTION_ID = 0
    }
}
