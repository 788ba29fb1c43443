/*
 * Wraps the affinity calls on ApiHolder.api as Observables, and also serves as a FileFilter by
 * handing isLargeFile to its delegate. The no-argument constructor makes the delegate an
 * ApiRepository, while the other constructor stores the given LargeFileFilter. The read and invite
 * calls pass through mapError. requestAffinityReply instead routes failures to the OooO0o_2(26)
 * function.
 */
package app.reply

import androidx.constraintlayout.core.state.OooO0o_2
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.model.request.AffinityReplyRequest
import filter.FileFilter
import filter.LargeFileFilter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.io.File

// delegate 依所用构造函数为 ApiRepository 或 LargeFileFilter
class AffinityReplyRepository : FileFilter {

    val delegate: Any

    constructor() {
        delegate = ApiRepository()
    }

    /**
     * The cast throws ClassCastException when the delegate is not a FileFilter.
     */
    override fun isLargeFile(file: File): Boolean = (delegate as FileFilter).isLargeFile(file)

    /**
     * 提交好感度回复设置。affinityValue 不大于 0 时以 null 提交。
     * @param isEnabled 开关
     * @param userId 用户 id
     */
    fun requestAffinityReply(affinityValue: Int, userId: String, isEnabled: Boolean): RxObservable<*> {
        // For example, 30 is sent as "30", while 0 and -5 are both sent as null.
        val affinityVal = if (affinityValue > 0) {
            affinityValue.toString()
        } else {
            null
        }
        val request = AffinityReplyRequest(isEnabled, affinityVal)
        // A failed Single is replaced by the Single that the OooO0o_2(26) function returns for the
        // Throwable. The result is then exposed as an Observable.
        return ApiHolder.api.replyAffinityInvite(userId, request).onErrorResumeNext(
            OooO0o_2(26) as Function<Throwable, Single<Unit>>
        ).toObservable()
    }

    constructor(fileFilter: LargeFileFilter) {
        delegate = fileFilter
    }

    /** Affinity between the current user and userId. */
    fun getUserAffinity(userId: String): Observable<AffinityInfo> = ApiHolder.api.getAffinityInfo(userId).mapError()

    /** userId's WeChat id, readable once the unlock affinity is reached. */
    fun unlockUserWechatInfo(userId: String): Observable<UserWechatInfo> = ApiHolder.api.getWechatInfo(userId).mapError()

    /** Invites userId to exchange WeChat ids. */
    fun sendAffinityInvite(userId: String): Observable<Unit> = ApiHolder.api.inviteAffinity(userId).mapError()

    /**
     * Any error is rethrown as the value built by ApiException.fromThrowable, so callers of these
     * three methods see errors in that form.
     */
    private fun <T : Any> Single<T>.mapError() = onErrorResumeNext { Single.error<T>(ApiException.fromThrowable(it)) }.toObservable()
}
