/*
 * Holds the Hilt-injected reply repository and the certificate screen's state, which the activity
 * observes. Each state combines a loading flag, an error, the certificate info and a success flag.
 */
package com.zalmeza.sanaig.ui.wechat

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.StopSingleCertInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.reply.AffinityReplyRepository

@HiltViewModel
class StopSingleCertViewModel @Inject constructor(val repository: AffinityReplyRepository) : BaseViewModel() {

    data class StopSingleCertViewState(
        val loading: Boolean = false,
        val error: Throwable? = null,
        val certInfo: StopSingleCertInfo? = null,
        val success: Boolean = false
    )

    /**
     * Created without a value, so observers receive nothing until a state is set.
     */
    val viewState = MutableLiveData<StopSingleCertViewState>()

}
