package repository

import com.zalmeza.sanaig.library.model.TransContractInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import io.reactivex.rxjava3.core.Observable

/** The transfer contract of diamond withdrawals: read it with the sums so far, and sign it. */
class TransAuthRepository {
    fun signUnderChangesContract(): Observable<TransContractInfo> = ApiHolder.api.getTransferContract().mapError()

    fun agreeContract(): Observable<Unit> = ApiHolder.api.createTransferContract().mapError()
}
