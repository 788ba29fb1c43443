package repository

import com.blankj.utilcode.util.CacheDiskUtils

/** The nearby feed's disk cache ("feed", emptied at logout); the first page is kept as JSON under cacheKey. */
class FeedRepository {
    val cache: CacheDiskUtils = CacheDiskUtils.getInstance("feed")
    val cacheKey = "kFeedFirstPage"
}
