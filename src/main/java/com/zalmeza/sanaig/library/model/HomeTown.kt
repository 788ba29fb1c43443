/*
 * Holds a city, province and code and can cross an Android Parcel.
 */
package com.zalmeza.sanaig.library.model

import android.os.Parcel
import android.os.Parcelable

data class HomeTown(
    val city: String,
    val province: String,
    val code: String
) : Parcelable {
    /**
     * Province comes first: province "B", city "A" give "B-A".
     */
    val desc: String
        get() = "$province-$city"

    companion object CREATOR: Parcelable.Creator<HomeTown> {
        override fun createFromParcel(parcel: Parcel): HomeTown {
            // Reads in writeToParcel's order; a null string throws through !!.
            return HomeTown(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<HomeTown?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(city)
        dest.writeString(province)
        dest.writeString(code)
    }
}
