package com.zalmeza.sanaig.library.model

import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName

/**
 * A user profile as the server sends it (JSON keys in snake_case). The first album photo is the
 * avatar. Parcelled as its JSON text.
 */
data class User(
    val id: String = "",
    @SerializedName("account_id") val accountId: String = "",
    @SerializedName("im_id") val imId: String = "",
    @SerializedName("username") val userName: String? = null,
    val gender: Gender? = null,
    val stage: UserStage = UserStage.NONE,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    val birthday: String? = null,
    @SerializedName("age_desc") val ageDesc: String? = null,
    @SerializedName("height_desc") val heightDesc: String? = null,
    @SerializedName("weight_desc") val weightDesc: String? = null,
    val occupation: String? = null,
    @SerializedName("monthly_salary") val monthlySalary: String? = null,
    val education: Education? = null,
    @SerializedName("hometown_desc") val homeTownDesc: String? = null,
    val location: String? = null,
    val online: Boolean = false,
    val sign: String? = null,
    @SerializedName("custom_greeting") val hitting: String? = null,
    @SerializedName("voice_sign") val voiceSign: VoiceSign? = null,
    @SerializedName("real_people_auth") val realPeopleAuth: Boolean = false,
    @SerializedName("real_name_auth") val realNameAuth: Boolean = false,
    val album: Album? = null,
) : Parcelable {

    data class Album(val photos: List<Photo> = emptyList())

    /** A recorded voice signature: its URL and its length in seconds, shown as e.g. 12". */
    data class VoiceSign(val source: String = "", val length: Long = 0) {
        val lengthStr: String
            get() = "$length\""
    }

    /** URL of the avatar (first album photo) in the given size, or null without one. */
    fun getAvatarUrl(size: ImageSize): String? =
        album?.photos?.firstOrNull()?.images?.firstOrNull { it.imageSize == size.value }?.source

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(GsonUtils.toJson(this))

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User = GsonUtils.fromJson(parcel.readString(), User::class.java)

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}

enum class Gender(val value: String, val desc: String) {
    @SerializedName("male") MALE("male", "男"),
    @SerializedName("female") FEMALE("female", "女"),
}

/** Registration progress; sent by its constant name. */
enum class UserStage {
    NONE, PHONE_NUMBER_REQUIRED, PROFILE_REQUIRED, INITIALIZED;

    companion object {
        /** The stage named by text, NONE for any other text. */
        fun fromString(text: String): UserStage = entries.firstOrNull { it.name == text } ?: NONE
    }
}

/** Image sizes of an album photo, matched against Image.imageSize. */
enum class ImageSize(val value: String) {
    ORIGINAL("original"), THUMBNAIL("thumbnail")
}

enum class Education(val desc: String) {
    HIGH_SCHOOL("高中及以下"), JUNIOR_COLLEGE("大专"), BACHELOR("本科"), MASTER("硕士"), DOCTOR("博士")
}

enum class AuditStatus { AUDITING, PASSED, REJECTED }

/** A login result: the user plus the tokens of the API and of the IM service. */
data class UserInfo(
    val user: User,
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("im_token") val imToken: String = "",
) {
    fun withUser(user: User) = copy(user = user)
}

data class SLocation(val latitude: Double, val longitude: Double)
