/*
 * Holds the income repository and the LiveData of view states that the diamond-to-coin fragment
 * observes for its coin list.
 */
package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import repository.IncomeRepository as DiamondToCoinRepository

class DiamondToCoinViewModel constructor(
    val repository: DiamondToCoinRepository
) : BaseViewModel() {

    val coinListLiveData: MutableLiveData<DiamondToCoinViewState> = MutableLiveData()
}
