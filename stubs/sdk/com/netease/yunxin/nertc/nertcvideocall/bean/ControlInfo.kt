// Stands in for the NERTC call kit's control messages: a typed payload sent to the peer in a call, and the text-popup payload it may carry.
package com.netease.yunxin.nertc.nertcvideocall.bean

data class ControlInfo(val type: Int, val data: String?)

class ControlPopWindowPayload(val desc: String?)
