/*
 * Profile-update body in which every field starts null, so a caller sets only the fields it wants
 * to change. It is a plain class with hand-written equals, hashCode and toString that cover all
 * fourteen properties, including the constructor-only source. Gson writes the properties by field
 * name unless a SerializedName annotation gives another key. Because equality and hashing read
 * mutable vars, changing a field after storing the object as a hash key changes its hash.
 */
package com.zalmeza.sanaig.library.network.model.request

import com.zalmeza.sanaig.library.model.Education
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.HomeTown
import com.google.gson.annotations.SerializedName

class UpdateProfileRequest(
    private var source: UpdateSource? = null,
) {
    @SerializedName("username")
    var userName: String? = null

    var gender: Gender? = null

    var birthday: String? = null

    var hometown: HomeTown? = null

    var avatars: List<String>? = null

    var education: Education? = null

    var height: Int? = null

    var weight: Int? = null

    var occupation: String? = null

    @SerializedName("monthly_salary")
    var monthlySalary: String? = null

    var sign: String? = null

    /**
     * The property name differs from its wire key: this value is sent as custom_greeting.
     */
    @SerializedName("custom_greeting")
    var hitting: String? = null

    /**
     * Nested data class, so two requests compare equal when their voice signs hold the same file
     * name and length.
     */
    @SerializedName("voice_sign")
    var voiceSign: VoiceSignRquest? = null

    /**
     * Two requests are equal only when all fourteen properties match; a null matches only a null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateProfileRequest) return false
        return userName == other.userName &&
            gender == other.gender &&
            birthday == other.birthday &&
            hometown == other.hometown &&
            avatars == other.avatars &&
            education == other.education &&
            height == other.height &&
            weight == other.weight &&
            occupation == other.occupation &&
            monthlySalary == other.monthlySalary &&
            sign == other.sign &&
            hitting == other.hitting &&
            voiceSign == other.voiceSign &&
            source == other.source
    }

    /**
     * Combines the properties in declaration order, multiplying by 31 at each step and counting
     * null as 0. For example, if only source is set with hash h, the result is h; if only userName
     * is set with hash u, the result is u·31^13 in wrapping Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = userName?.hashCode() ?: 0
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + (hometown?.hashCode() ?: 0)
        result = 31 * result + (avatars?.hashCode() ?: 0)
        result = 31 * result + (education?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + (occupation?.hashCode() ?: 0)
        result = 31 * result + (monthlySalary?.hashCode() ?: 0)
        result = 31 * result + (sign?.hashCode() ?: 0)
        result = 31 * result + (hitting?.hashCode() ?: 0)
        result = 31 * result + (voiceSign?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "UpdateProfileRequest(userName=$userName, gender=$gender, birthday=$birthday, hometown=$hometown, avatars=$avatars, education=$education, height=$height, weight=$weight, occupation=$occupation, monthlySalary=$monthlySalary, sign=$sign, hitting=$hitting, voiceSign=$voiceSign, source=$source)"
}
