// Stands in for the NERTC call kit's ProfileManager and UserModel: who the current user is, and the user a call is placed to.
package com.netease.yunxin.nertc.model

import java.io.Serializable

class UserModel : Serializable {
    var imAccid: String? = null
    var avatar: String? = null
    var nickname: String? = null
}

class ProfileManager private constructor() {

    private val userModel = UserModel()

    fun setImAccId(imAccId: String?) {
        userModel.imAccid = imAccId
    }

    fun getUserModel() = userModel

    fun isCurrentUser(accountId: String?) = accountId != null && accountId == userModel.imAccid

    companion object {
        private val instance = ProfileManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
