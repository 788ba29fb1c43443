package com.zalmeza.sanaig.base

/**
 * 业务ViewModel基类，可作为AutoDispose的作用域
 */
open class BaseViewModel : AutoDisposeViewModel()
