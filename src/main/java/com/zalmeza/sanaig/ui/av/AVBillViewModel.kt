/*
 * Keeps the bill screen's nullable load state for the activity to observe, plus an IMUseCase.
 */
package com.zalmeza.sanaig.ui.av

import androidx.lifecycle.MutableLiveData
import com.netease.yunxin.nertc.usecase.IMUseCase
import com.zalmeza.sanaig.base.BaseViewModel

class AVBillViewModel : BaseViewModel() {
    val imUseCase = IMUseCase()
    val stateLiveData by lazy { MutableLiveData<BillState?>() }
}
