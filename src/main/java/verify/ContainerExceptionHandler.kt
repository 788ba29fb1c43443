package verify

import logging.Logger2

/**
 * Installed while a face check runs: an uncaught error is reported, then handed to the handler
 * that was installed before.
 */
class ContainerExceptionHandler : Thread.UncaughtExceptionHandler {
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        Logger2.error(error)
        previous?.uncaughtException(thread, error)
    }
}
