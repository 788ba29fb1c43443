package com.zalmeza.sanaig.library.network.model

import com.google.gson.annotations.SerializedName
import com.zalmeza.sanaig.library.model.FeedInfo
import com.zalmeza.sanaig.library.model.User

/** A page of items. */
data class ListResponse<T>(val list: List<T>? = null)

/** A feed page; pageInfo.nextCursor asks for the next one. */
data class FeedResponse(val list: List<FeedInfo>? = null, @SerializedName("page_info") val pageInfo: PageInfo? = null)

data class ContactResponse(val users: List<User>? = null)

enum class WithDrawStatus { PROCESSING, COMPLETE, FAILED }
