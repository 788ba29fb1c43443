/*
 * Wraps the server API calls used around audio and video calls and chat: favourites, profiles,
 * affinity, reports, room join, quit and status, gifts, bills and online visibility. Most methods
 * forward to ApiHolder.api, turning single results into Observables where needed. The two gift
 * lists are first looked up in a disk cache and reused while fresh. Otherwise they are fetched on
 * the io scheduler and written back with a timestamp. setOnlineStatus clears the online cache keys
 * after the server call emits.
 */
package com.netease.yunxin.nertc.usecase

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.model.G2Bill
import com.zalmeza.sanaig.library.model.G2Duration
import com.zalmeza.sanaig.library.model.G2Token
import com.zalmeza.sanaig.library.model.G2Type
import com.zalmeza.sanaig.library.model.Gift
import com.zalmeza.sanaig.library.model.OnlineStatus
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.model.request.JoinG2RoomRequest
import com.zalmeza.sanaig.library.network.model.request.QuitG2RoomRequest
import com.zalmeza.sanaig.library.network.model.request.ReportG2StatusRequest
import com.zalmeza.sanaig.library.network.model.request.SendG2GiftRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.blankj.utilcode.util.CacheDiskUtils as CacheManager
import com.blankj.utilcode.util.TimeUtils as DateFormats
import com.blankj.utilcode.util.GsonUtils
import kotlin.Unit as NoOpObject
import java.text.ParseException
import kotlin.math.abs

class IMUseCase {

  /**
   * Disk cache shared by the gift lists and the online keys. Each gift list keeps its JSON under a
   * data key and the save time, from DateFormats.getNowString, under a matching time key.
   */
  private val cache = CacheManager.getInstance("im")
  private val giftCacheKey = "kGift"
  private val giftCacheTimeKey = "kGiftTime"
  private val avGiftCacheKey = "kAVGift"
  private val avGiftCacheTimeKey = "kAVGiftTime"
  private val onlineCacheKey = "kOnline"
  private val onlineCacheTimeKey = "kOnlineTime"
  /**
   * Age limit in whole minutes. It is compared with the truncated age, so an age of 4 min 59 s
   * gives 4 and the cache is reused, while 5 min gives 5 and the list is fetched again.
   */
  private val cacheTime = 5

  fun addFavUser(userId: String): Observable<NoOpObject> {
    return ApiHolder.api.addFavorite(userId).toObservable()
  }

  fun getAVGiftList(): Observable<List<Gift>> {
    val timeStr = cache.getString(avGiftCacheTimeKey)
    val giftStr = cache.getString(avGiftCacheKey)
    if (!timeStr.isNullOrBlank() && !giftStr.isNullOrBlank()) {
      val now = DateFormats.getNowString()
      val dataFormat = DateFormats.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")
      // -1 stays if parsing fails. A bad stored time then gives a very large diff against the
      // current millis, so the server is used.
      var timeMillis = -1L
      try {
        timeMillis = dataFormat.parse(timeStr).time
      } catch (e: ParseException) {
        e.printStackTrace()
      }
      var nowMillis = -1L
      try {
        nowMillis = dataFormat.parse(now).time
      } catch (e: ParseException) {
        e.printStackTrace()
      }
      // Cached list is reused while it is younger than cacheTime minutes
      val diff = abs((timeMillis - nowMillis) / (1000 * 60))
      // Integer division truncates toward zero, and abs also lets a future stamp count by its
      // distance. For example, stored 10:00:00 and now 10:03:30 give -210000 / 60000 = -3, abs 3,
      // which is below 5, so the cache is reused.
      if (diff < cacheTime) {
        // If the cached JSON cannot be turned back into a Gift list, the exception is swallowed
        // and the server list is returned instead.
        return try {
          val cacheList = GsonUtils.fromJson<List<Gift>>(giftStr, GsonUtils.getListType(Gift::class.java))
          Observable.just(cacheList)
        } catch (e: Throwable) {
          getServerAVGiftList()
        }
      }
    }
    return getServerAVGiftList()
  }

  fun getCoinSummary(): Observable<CoinSummary> {
    return ApiHolder.api.getGoldSummary()
  }

  fun getG2Bill(roomId: String): Observable<G2Bill> {
    return ApiHolder.api.getRoomBill(roomId)
  }

  fun getG2Duration(channelType: ChannelType): Observable<G2Duration> {
    // Any channel type other than AUDIO is billed as VIDEO.
    val type = when(channelType) {
      ChannelType.AUDIO -> G2Type.AUDIO
      ChannelType.VIDEO -> G2Type.VIDEO
      else -> G2Type.VIDEO
    }
    return ApiHolder.api.getG2Duration(type)
  }

  fun getG2Token(uid: Long): Observable<G2Token> {
    return ApiHolder.api.getG2Token(uid)
  }

  /**
   * Same cache logic as getAVGiftList, but with the plain gift keys and getGifts(false).
   */
  fun getGiftList(): Observable<List<Gift>> {
    val timeStr = cache.getString(giftCacheTimeKey)
    val giftStr = cache.getString(giftCacheKey)
    if (!timeStr.isNullOrBlank() && !giftStr.isNullOrBlank()) {
      val now = DateFormats.getNowString()
      val dataFormat = DateFormats.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")
      var timeMillis = -1L
      try {
        timeMillis = dataFormat.parse(timeStr).time
      } catch (e: ParseException) {
        e.printStackTrace()
      }
      var nowMillis = -1L
      try {
        nowMillis = dataFormat.parse(now).time
      } catch (e: ParseException) {
        e.printStackTrace()
      }
      // Cached list is reused while it is younger than cacheTime minutes
      val diff = abs((timeMillis - nowMillis) / (1000 * 60))
      if (diff < cacheTime) {
        return try {
          val cacheList = GsonUtils.fromJson<List<Gift>>(giftStr, GsonUtils.getListType(Gift::class.java))
          Observable.just(cacheList)
        } catch (e: Throwable) {
          getServerGiftList()
        }
      }
    }
    return getServerGiftList()
  }

  fun getOnlineStatus(userId: String): Observable<OnlineStatus> {
    return getServerOnlineStatus(userId)
  }

  fun getUserAffinity(userId: String): Observable<AffinityInfo> {
    return ApiHolder.api.getAffinityInfo(userId).toObservable()
  }

  fun getUserInfo(userId: String): Observable<User> {
    return ApiHolder.api.getProfile(userId).toObservable()
  }

  fun joinG2Room(roomId: String, channelType: ChannelType, uid: Long, channelId: Long, micCloseOn: Boolean): Observable<NoOpObject> {
    // Same channel mapping as getG2Duration. micCloseOn travels in the request body alongside uid
    // and channelId.
    val type = when(channelType) {
      ChannelType.AUDIO -> G2Type.AUDIO
      ChannelType.VIDEO -> G2Type.VIDEO
      else -> G2Type.VIDEO
    }
    val param = JoinG2RoomRequest(uid, type, channelId, micCloseOn)
    return ApiHolder.api.joinRoom(roomId, param)
  }

  fun quitG2Room(roomId: String, uid: Long): Observable<NoOpObject> {
    val param = QuitG2RoomRequest(uid)
    return ApiHolder.api.quitRoom(roomId, param)
  }

  fun reportG2Status(roomId: String, uid: Long): Observable<NoOpObject> {
    val param = ReportG2StatusRequest(uid)
    return ApiHolder.api.reportRoomStatus(roomId, param)
  }

  fun reportMessage(userId: String, content: String): Observable<NoOpObject> {
    return ApiHolder.api.reportChat(userId, content)
  }

  fun reportUser(userId: String): Observable<NoOpObject> {
    return ApiHolder.api.reportUser(userId).toObservable()
  }

  fun sendG2Gift(roomId: String, giftId: String, accountId: String): Observable<G2Duration> {
    val param = SendG2GiftRequest(giftId, accountId)
    return ApiHolder.api.sendGift(roomId, param)
  }

  fun sendMatchMakerMessage(): Observable<NoOpObject> {
    return ApiHolder.api.getMatchmakerMessage()
  }

  fun setOnlineStatus(userId: String, onlineType: Boolean): Observable<NoOpObject> {
    // The call runs on the io scheduler. The online keys are removed only after a value is
    // emitted, so a failed call leaves them untouched.
    return ApiHolder.api.setOnlineVisible(userId, onlineType).toObservable().subscribeOn(
        Schedulers.io()).doAfterNext {
          cache.remove(onlineCacheKey)
          cache.remove(onlineCacheTimeKey)
    }
  }

  private fun getServerGiftList(): Observable<List<Gift>> {
    // doAfterNext stores the list after the subscriber has received it. JSON and time are written
    // together, so freshness counts from the moment the server answered.
    return ApiHolder.api.getGifts(false).subscribeOn(Schedulers.io()).doAfterNext {
      val jsonStr = GsonUtils.toJson(it)
      cache.put(giftCacheKey, jsonStr)
      cache.put(giftCacheTimeKey, DateFormats.getNowString())
    }
  }

  private fun getServerAVGiftList(): Observable<List<Gift>> {
    // Mirror of getServerGiftList, requesting the audio/video set with true and storing under the
    // AV keys.
    return ApiHolder.api.getGifts(true).subscribeOn(Schedulers.io()).doAfterNext {
      val jsonStr = GsonUtils.toJson(it)
      cache.put(avGiftCacheKey, jsonStr)
      cache.put(avGiftCacheTimeKey, DateFormats.getNowString())
    }
  }

  private fun getServerOnlineStatus(userId: String): Observable<OnlineStatus> {
    // Each call asks the server directly. No cached online value is read here.
    return ApiHolder.api.getOnlineVisible(userId).toObservable()
  }
}
