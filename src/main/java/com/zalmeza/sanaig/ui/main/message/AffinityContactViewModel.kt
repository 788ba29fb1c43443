package com.zalmeza.sanaig.ui.main.message

import androidx.lifecycle.MutableLiveData
import app.session.UserSession
import autodispose2.autoDispose
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Friends by affinity (GET /v1/account/friends). prefetchResult holds the list kept from the last
 * load of this account, read once at start; loadContacts asks the server and keeps what it gets.
 */
class AffinityContactViewModel @Inject constructor(val userRepository: UserRepository) : BaseViewModel() {
    private val cache = CacheDiskUtils.getInstance("contact")
    private val cacheKey = "kAffinityContacts" + UserSession.getUserId()
    val prefetchResult = MutableLiveData(runCatching {
        GsonUtils.fromJson<List<User>>(cache.getString(cacheKey)!!, GsonUtils.getListType(User::class.java))
    })
    val resultLiveData = MutableLiveData<AffinityContactResult>()

    fun loadContacts() {
        userRepository.getFriendList().subscribeOn(Schedulers.io())
            .map { it.users.orEmpty() }
            .doOnNext {
                cache.put(cacheKey, GsonUtils.toJson(it))
                resultLiveData.postValue(AffinityContactResult(succeed = true, users = it))
            }
            .onErrorResumeNext(AffinityContactHandler(this))
            .autoDispose(this).subscribe()
    }
}
