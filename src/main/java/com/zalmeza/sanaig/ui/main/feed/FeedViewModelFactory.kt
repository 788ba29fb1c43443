/*
 * Creates the feed's FeedViewModel with the given FeedRepository.
 */
package com.zalmeza.sanaig.ui.main.feed

import repository.FeedRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeedViewModelFactory(private val repository: FeedRepository) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so this suits only FeedViewModel requests.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FeedViewModel(repository) as T
}
