package com.zalmeza.sanaig.library.network

import app.helper.TextBuilder
import com.zalmeza.sanaig.library.model.AffinityInfo
import io.reactivex.rxjava3.functions.Function

/**
 * Response mappers picked by kind: 10 takes an affinity's score; the others turn the error of a
 * single request into its ApiException.
 */
class ResponseMapper(val kind: Int) : Function<Any, Any> {
    override fun apply(t: Any): Any = when (kind) {
        10 -> (t as AffinityInfo).score
        else -> TextBuilder.errorSingle<Any>(ApiException, t as Throwable)
    }
}
