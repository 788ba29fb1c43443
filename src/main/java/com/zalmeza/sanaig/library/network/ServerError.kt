package com.zalmeza.sanaig.library.network

// 后端返回的错误数据模型
data class ServerError(
    val code: Int,
    private val message: String,
    val desc: String?
)
