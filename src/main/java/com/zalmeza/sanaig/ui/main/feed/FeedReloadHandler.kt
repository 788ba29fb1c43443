/*
 * Builds the feed's source observables and resets paging state before a reload. caseIndex 0 turns
 * the cached JSON into a FeedResponse; any other value calls ApiHolder.api.getMyFeed with the
 * stored coordinates. accept sets cityName to null and initialized to true, so the next request
 * goes out with a null cityName and FeedResultHandler caches its response.
 */
package com.zalmeza.sanaig.ui.main.feed

import androidx.constraintlayout.core.state.OooO0o_2
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.model.FeedResponse
import app.session.UserSession
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import logging.Logger2
import com.blankj.utilcode.util.GsonUtils as JsonUtils

internal class FeedReloadHandler(private val viewModel: FeedViewModel, private val caseIndex: Int) :
    Function<Unit, Observable<*>>,
    Consumer<Unit> {
    override fun apply(t: Unit): Observable<*> {
        val viewModel = viewModel
        return when (caseIndex) {
            0 -> {
                // Missing or unparsable cache yields no items.
                val repository = viewModel.feedUseCase
                repository.cache.getString(repository.cacheKey)?.let { json ->
                    try {
                        Observable.just(JsonUtils.fromJson(json, FeedResponse::class.java))
                    } catch (e: Throwable) {
                        Observable.empty<FeedResponse>()
                    }
                } ?: Observable.empty<FeedResponse>()
            }
            else -> {
                // Both coordinates must be set before this branch runs; a null value throws here.
                val latitude = viewModel.latitude!!
                val longitude = viewModel.longitude!!
                // cityName is null right after accept, and afterwards holds the last
                // pageInfo.nextCursor stored by FeedResultHandler.
                val city = viewModel.cityName
                val useRealPeople = UserSession.store?.getBoolean("kRealPeople", false) ?: false
                ApiHolder.api.getMyFeed(
                    latitude,
                    longitude,
                    city,
                    useRealPeople,
                ).onErrorResumeNext(
                    OooO0o_2(18) as Function<Throwable, Observable<FeedResponse>>,
                ).onErrorResumeNext(
                    FeedLoadingHandler(viewModel, 2),
                )
            }
        }
    }

    override fun accept(t: Unit) {
        Logger2.broadcaster.debug("Reload ")
        val viewModel = viewModel
        viewModel.cityName = null
        viewModel.initialized = true
    }
}
