/*
 * Pairs an uploaded file's name with an optional url that stays null until set.
 */
package com.zalmeza.sanaig.library.network.model

class UploadResponse {
    lateinit var fileName:String

    var url:String?=null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadResponse) return false

        if (fileName != other.fileName) return false
        if (url != other.url) return false

        return true
    }

    /**
     * fileName must be set before hashing; a null url adds 0, so the result is then just 31 times
     * fileName's hash.
     */
    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UploadResponse(fileName=$fileName, url=$url)"
    }

}
