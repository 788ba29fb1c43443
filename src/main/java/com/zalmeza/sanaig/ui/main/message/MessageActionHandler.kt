package com.zalmeza.sanaig.ui.main.message

import com.zalmeza.sanaig.library.network.model.FeedResponse
import com.zalmeza.sanaig.ui.newuser.NewUserListState
import com.zalmeza.sanaig.ui.newuser.NewUserViewModel
import io.reactivex.rxjava3.functions.Consumer

/**
 * Takes the result of a request for target. Kind 6 (its one use): the new user's cards, a
 * FeedResponse, go to the NewUserViewModel's list state.
 */
class MessageActionHandler(val kind: Int, val target: Any) : Consumer<Any> {
    override fun accept(t: Any) {
        (target as NewUserViewModel).resultLiveData.postValue(NewUserListState(list = (t as FeedResponse).list))
    }
}
