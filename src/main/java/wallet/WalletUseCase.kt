package wallet

import com.zalmeza.sanaig.library.network.ApiHolder

/** Wallet requests of the recharge-limit screen. */
class WalletUseCase {
    /** Lifts today's recharge limit of the signed-in account. */
    fun unlockRechargeLimit() = ApiHolder.api.unlockRechargeLimit()
}
