package repository

import com.zalmeza.sanaig.library.model.WalletPlatform
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import io.reactivex.rxjava3.core.Observable

/**
 * Diamond income requests (summary, history, withdraw items and orders, coin exchange items); errors
 * come out as ApiException. The income, diamond-exchange and withdraw view models share it.
 */
class IncomeRepository {
    val service = ApiRepository()

    fun getInComeSummary() = ApiHolder.api.getIncomeSummary().mapError()

    /** The bills before [before] (0: the newest). */
    fun getInComeHistory(before: Long) = ApiHolder.api.getIncomeHistory(before).map { it.list.orEmpty() }.mapError()

    fun withDrawList() = ApiHolder.api.getWithdrawHistory().mapError()

    fun withDraw(itemId: String, platform: WalletPlatform) = ApiRepository.withdraw(itemId, platform).mapError()

    fun queryWithDraw(orderId: String) = ApiHolder.api.getWithdrawOrder(orderId).mapError()

    fun diamondToCoinList() = ApiHolder.api.getDiamondToCoinItems().mapError()
}
