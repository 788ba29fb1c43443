package com.zalmeza.sanaig.ui.main.profile

import logging.Logger2

/**
 * 将异常交由全局 Logger2 记录
 */
internal val ExceptionLogAction: (Exception) -> Unit = { throwable ->
    Logger2.broadcaster.error(throwable)
}
