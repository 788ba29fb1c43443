package com.zalmeza.sanaig.ui.main.profile.audio

import androidx.lifecycle.MutableLiveData
import autodispose2.autoDispose
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.library.network.model.request.UpdateSource
import com.zalmeza.sanaig.library.network.model.request.VoiceSignRquest
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * One take of the voice signature: the seconds recorded so far, the finished file, and its upload
 * as the user's voice sign.
 */
class ProfileAudioRecViewModel(val userUseCase: UserRepository) : BaseViewModel() {

    enum class RecordStatus { IDLE, RECORDING, COMPLETED }

    data class RecordState(val status: RecordStatus)

    enum class Status { LOADING, SUCCESS, FAILED }

    /** The submit result; on success it carries the saved voice sign. */
    data class ProfileAudioRecState(val status: Status, val voiceSign: User.VoiceSign?)

    val elapsedSeconds = MutableLiveData(0)
    val state = MutableLiveData(RecordState(RecordStatus.IDLE))
    val liveData = MutableLiveData<ProfileAudioRecState>()

    /** The finished take, null until one is recorded. */
    var recordFile: File? = null
    private var recordSeconds = 0L
    private var ticker: Disposable? = null

    fun onRecordStart() {
        state.value = RecordState(RecordStatus.RECORDING)
        ticker = Observable.interval(1, TimeUnit.SECONDS).autoDispose(this)
            .subscribe { elapsedSeconds.postValue(it.toInt() + 1) }
    }

    /** [duration] is in milliseconds; the voice sign keeps whole seconds. */
    fun onRecordSuccess(file: File?, duration: Long) {
        ticker?.dispose()
        recordFile = file
        recordSeconds = duration / 1000
        state.value = RecordState(if (file != null) RecordStatus.COMPLETED else RecordStatus.IDLE)
    }

    fun reset() {
        ticker?.dispose()
        recordFile = null
        elapsedSeconds.value = 0
        state.value = RecordState(RecordStatus.IDLE)
    }

    /** Uploads the take, then saves it as the voice sign; nothing happens without a take. */
    fun submit() {
        val file = recordFile ?: return
        userUseCase.uploadFile(file, "audio/aac")
            .flatMap { upload ->
                val request = UpdateProfileRequest(UpdateSource.PROFILE)
                request.voiceSign = VoiceSignRquest(upload.fileName, recordSeconds)
                userUseCase.updateProfile(request)
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(ProfileAudioRecConsumer(this, 0))
            .autoDispose(this)
            .subscribe(ProfileAudioRecConsumer(this, 1), ProfileAudioMultiHandler(0, this))
    }
}
