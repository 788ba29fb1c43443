/*
 * Holds the withdrawal-list state; the list fragment fills listLiveData through the public
 * repository.
 */
package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import repository.IncomeRepository
import javax.inject.Inject

class WithDrawListViewModel @Inject constructor(
    val repository: IncomeRepository
) : BaseViewModel(){
    val listLiveData = MutableLiveData<WithDrawListViewState>()
}
