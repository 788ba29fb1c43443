package com.zalmeza.sanaig.ui.main.feed

import androidx.lifecycle.MutableLiveData
import autodispose2.autoDispose
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.SLocation
import com.zalmeza.sanaig.library.network.model.FeedResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import repository.FeedRepository

/**
 * The nearby feed: the cached first page at once, then pages of GET /v1/feed/me around the last
 * location. locationSubject reloads from the first page, refreshSubject loads the next one.
 */
class FeedViewModel(val feedUseCase: FeedRepository) : BaseViewModel() {
    val uiState = MutableLiveData<FeedListState>()
    val locationSubject: PublishSubject<Unit> = PublishSubject.create()
    val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    var latitude: String? = null
    var longitude: String? = null
    /** When the location was last updated (ms). */
    var locationTime: Long? = null
    /** Cursor of the next page; null asks for the first. */
    var cityName: String? = null
    /** The page on its way is a first page (it replaces the list and is cached). */
    var initialized = false
    /** The server has more pages. */
    var refreshing = false
    /** A page is loading; loading more waits for it. */
    var loaded = false

    init {
        Observable.just(Unit).flatMap(FeedReloadHandler(this, 0))
            .map { (it as FeedResponse).list.orEmpty() }
            .autoDispose(this).subscribe(FeedLoadingHandler(this, 0))
        val reload = locationSubject.doOnNext(FeedReloadHandler(this, 1))
        // Loading more needs a location (FeedReloadHandler reads it); before the first fix it waits.
        val more = refreshSubject.filter { !loaded && latitude != null }.doOnNext(FeedResultHandler(this, 1))
        Observable.merge(reload, more).doOnNext(FeedLoadingHandler(this, 1))
            .switchMap(FeedReloadHandler(this, 1))
            .doOnNext(FeedResultHandler(this, 2))
            .map { (it as FeedResponse).list.orEmpty() }
            .autoDispose(this).subscribe(FeedResultHandler(this, 0))
    }

    fun updateLocation(location: SLocation) {
        latitude = location.latitude.toString()
        longitude = location.longitude.toString()
        locationTime = System.currentTimeMillis()
        locationSubject.onNext(Unit)
    }
}
