/*
 * Consumes the feed stream's outputs, with caseIndex choosing the step: 0 posts a card list, 1
 * marks a load-more, and any other value stores paging state from a raw FeedResponse. The
 * initialized flag links these steps: a reload sets it and a load-more clears it, and it decides
 * both whether a response is cached and the isRefresh flag the UI receives.
 */
package com.zalmeza.sanaig.ui.main.feed

import com.zalmeza.sanaig.library.model.FeedInfo
import com.zalmeza.sanaig.library.network.model.FeedResponse
import io.reactivex.rxjava3.functions.Consumer
import logging.Logger2
import com.blankj.utilcode.util.GsonUtils as JsonUtils

internal class FeedResultHandler(private val viewModel: FeedViewModel, private val caseIndex: Int) :
    Consumer<Any> {
    override fun accept(t: Any) {
        val viewModel = viewModel
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val cards = t as List<FeedInfo>
                viewModel.uiState.postValue(
                    FeedListState(
                        error = null,
                        isRefresh = viewModel.initialized,
                        hasMore = viewModel.refreshing,
                        isReset = false,
                        list = cards,
                    ),
                )
            }
            1 -> {
                Logger2.broadcaster.debug("Load More ")
                viewModel.initialized = false
            }
            else -> {
                val response = t as FeedResponse
                // Only the first page is cached.
                if (viewModel.initialized) {
                    val repository = viewModel.feedUseCase
                    val json = JsonUtils.toJson(response)
                    repository.cache.put(repository.cacheKey, json)
                }
                // With no pageInfo, refreshing and cityName keep their earlier values.
                response.pageInfo?.let {
                    viewModel.refreshing = it.hasNextPage
                    viewModel.cityName = it.nextCursor
                }
                // Clearing loaded ends the load that FeedLoadingHandler marked as started.
                viewModel.loaded = false
            }
        }
    }
}
