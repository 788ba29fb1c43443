/*
 * Holds the task-action screen's state and the preference store and per-account key that
 * TaskActionActivity uses to decide whether today's sign-in is done.
 */
package com.zalmeza.sanaig.ui.main.task

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.ApiRepository as TaskRepository
import app.session.UserSession as AccountSession
import com.blankj.utilcode.util.SPUtils as PrefStore

class TaskActionViewModel(val repository: TaskRepository) : BaseViewModel() {

    val taskState = MutableLiveData<TaskActionState>()
    /**
     * state and resultLiveData return the same taskState object.
     */
    val state get() = taskState
    val resultLiveData get() = taskState

    val store = PrefStore.getInstance("task")
    val storage get() = store
    /**
     * The account id makes a sign-in stored for one account not count for another. The key is
     * built once, when the view model is created.
     */
    val signInKey = "kSignIn".plus(AccountSession.getAccountId())
}
