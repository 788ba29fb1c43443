package com.zalmeza.sanaig.library.network

import io.reactivex.rxjava3.functions.Consumer
import logging.Logger2

/**
 * Error end of a request whose failure a screen only records. Kind 20: a profile's affinity load;
 * the screen keeps no affinity, so the call button shows its tip.
 */
class ErrorConsumer(val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) = Logger2.error(t)
}
