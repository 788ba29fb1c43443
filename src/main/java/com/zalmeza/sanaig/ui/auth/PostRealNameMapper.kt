package com.zalmeza.sanaig.ui.auth

import com.zalmeza.sanaig.library.network.model.request.AuthRealNameRequest
import functions.Function

class PostRealNameMapper(
    private val viewModel: RealNameAuthViewModel,
    private val realName: String,
    private val idCard: String,
    private val returnUrl: String,
    private val bizCode: String,
) : Function<Any, Any> {
    /**
     * The incoming value is ignored; the request is built only from the constructor fields.
     */
    override fun apply(t: Any): Any {
        return viewModel.userRepository.authRealNamePost(
            AuthRealNameRequest(
                bizCode, realName, idCard, returnUrl
            )
        )
    }

}
