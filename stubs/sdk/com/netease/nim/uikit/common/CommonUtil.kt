// Stand-in for the NetEase IM UIKit (not served): collection helper.
package com.netease.nim.uikit.common

object CommonUtil {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?) = collection == null || collection.isEmpty()
}
