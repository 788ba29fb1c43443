package repository

import com.zalmeza.sanaig.library.network.ApiException
import io.reactivex.rxjava3.core.Observable

/** A request whose failure comes out as the app's ApiException, whose kind the screens' error handlers read. */
fun <T : Any> Observable<T>.mapError(): Observable<T> = onErrorResumeNext { Observable.error<T>(ApiException.fromThrowable(it)) }
