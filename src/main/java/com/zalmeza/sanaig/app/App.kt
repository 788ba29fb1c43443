package com.zalmeza.sanaig.app

/**
 * 应用入口；依赖组件由 Hilt_App 持有
 */
class App : Hilt_App()
