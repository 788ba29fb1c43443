package com.zalmeza.sanaig.ui.main.task

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import repository.TaskRepository
import session.AccountSession
import utils.PrefStore

class TaskActionViewModel(val repository: TaskRepository) : BaseViewModel() {

    val taskState = MutableLiveData<TaskActionState>()

    val store = PrefStore.getInstance("task")
    /**
     * The key includes the account id, so each account keeps its own last sign-in time in the
     * "task" store.
     */
    val signInKey = "kSignIn".plus(AccountSession.accountId)
}
