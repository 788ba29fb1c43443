/*
 * Holds an image's source and size label, read from JSON by Gson and passed through an Android
 * Parcel.
 */
package com.zalmeza.sanaig.library.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as o0000Ooo_2

data class Image(
    @o0000Ooo_2("image_size") val imageSize: String = "",
    val source: String
):Parcelable{
    companion object CREATOR:Parcelable.Creator<Image>{
        override fun createFromParcel(parcel: Parcel): Image {
            // Reads imageSize then source, matching writeToParcel; a null string throws through
            // !!.
            return Image(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Image?> =Array(size){null}
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageSize)
        dest.writeString(source)
    }
}
