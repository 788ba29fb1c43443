/*
 * Carries two users' names and avatars, all nullable, across an Android Parcel through a
 * hand-written Parcelable. writeToParcel writes the four strings in declaration order, and
 * createFromParcel reads them back in that same order into matching constructor positions.
 * Reordering either side, or the properties, silently swaps fields.
 */
package com.zalmeza.sanaig.library.model

import android.os.Parcel
import android.os.Parcelable

data class StopSingleCertUserModel(
    val femaleUserName: String?,
    val maleUserName: String?,
    val femaleAvatar: String?,
    val maleAvatar: String?,
) : Parcelable {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(femaleUserName)
        parcel.writeString(maleUserName)
        parcel.writeString(femaleAvatar)
        parcel.writeString(maleAvatar)
    }

    companion object CREATOR : Parcelable.Creator<StopSingleCertUserModel> {
        override fun createFromParcel(parcel: Parcel): StopSingleCertUserModel {
            val meet = StopSingleCertUserModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
            return meet;
        }

        /**
         * Required by Parcelable.Creator for typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<StopSingleCertUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
