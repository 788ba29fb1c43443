package com.zalmeza.sanaig.ui.auth

import io.reactivex.rxjava3.functions.Function

/** Query step of startCertification: the certify id goes to the result query as it is. */
class RealNameAuthQueryMapper(viewModel: RealNameAuthViewModel) : Function<String, String> {
    override fun apply(certifyId: String) = certifyId
}
