/*
 * Describes paging state: a total count, whether another page exists, and the cursor for it, all
 * three compared in equals and hashing.
 */
package com.zalmeza.sanaig.library.network.model

class PageInfo {
    var count: Int = 0//将要加载的内容总数
    var hasNextPage: Boolean = false//是否存在下一页
    var nextCursor: String? = null//下一页的游标

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageInfo) return false

        if (count != other.count) return false
        if (hasNextPage != other.hasNextPage) return false
        if (nextCursor != other.nextCursor) return false

        return true
    }

    /**
     * Example: count 2, hasNextPage true and nextCursor null give 2, then 31*2+1=63, then
     * 31*63+0=1953.
     */
    override fun hashCode(): Int {
        var result = count
        result = 31 * result + (if (hasNextPage) 1 else 0)
        result = 31 * result + (nextCursor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PageInfo(count=$count, hasNextPage=$hasNextPage, nextCursor=$nextCursor)"
    }




}
