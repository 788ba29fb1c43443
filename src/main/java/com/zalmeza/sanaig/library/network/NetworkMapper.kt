package com.zalmeza.sanaig.library.network

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Error resume of a request. Kind 24: a profile load of the editor; the failure goes on as the
 * app's ApiException, whose type the editor's error handler reads.
 */
class NetworkMapper(val kind: Int) : Function<Throwable, Observable<Nothing>> {
    override fun apply(t: Throwable): Observable<Nothing> = Observable.error(ApiException.fromThrowable(t))
}
