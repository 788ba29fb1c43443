/*
 * Holds a photo's audit status, id and images and sends them through an Android Parcel, nesting
 * each Image's own parcel format.
 */
package com.zalmeza.sanaig.library.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as o0000Ooo_2

data class Photo(
    @o0000Ooo_2("audit_status") val auditStatus: AuditStatus,
    val id: String,
    val images: List<Image>
) : Parcelable{
    companion object CREATOR:Parcelable.Creator<Photo>{
        override fun createFromParcel(parcel: Parcel): Photo {
            // Reads in writeToParcel's order: status by name, id, then a count and that many
            // Images; an unknown status name makes valueOf throw.
            return Photo(
                AuditStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                mutableListOf<Image>().apply {
                    repeat(parcel.readInt()){
                        add(Image.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum goes by name so valueOf can rebuild it.
        dest.writeString(auditStatus.name)
        dest.writeString(id)
        dest.writeInt(images.size)
        images.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
