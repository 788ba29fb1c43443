/*
 * Fans log calls out to a shared, replaceable array of LogTree instances. Every short method on
 * the object goes through one LogBroadcaster, which loops over the current trees field and
 * forwards the call unchanged. log, d and debug all map to debug, and error and recordException
 * both map to error. With an empty array every call does nothing.
 */
package logging

object Logger2 {
    val broadcaster = LogBroadcaster()

    /**
     * Volatile, so an array assigned on one thread is seen by threads that log afterwards.
     */
    @Volatile
    @JvmField
    var trees: Array<LogTree> = emptyArray()

    fun log(message: String?) = broadcaster.debug(message)

    fun d(message: String?) = broadcaster.debug(message)

    fun debug(message: String?) = broadcaster.debug(message)

    fun info(message: String?) = broadcaster.info(message)

    fun error(t: Throwable?) = broadcaster.error(t)

    fun recordException(t: Throwable?) = broadcaster.error(t)

    /** A Throwable goes to the trees as an error, anything else as its text at debug level. */
    fun report(value: Any?) = if (value is Throwable) broadcaster.error(value) else broadcaster.debug(value.toString())

    abstract class LogTree {
        private val tagsPerThread = ThreadLocal<MutableList<String>>()
        abstract fun errorWithArgs(t: Throwable?, vararg args: Any?)
        abstract fun error(t: Throwable?)
        abstract fun info(message: String?, vararg args: Any?)
        abstract fun debug(message: String?, vararg args: Any?)
        abstract fun warn(message: String?, vararg args: Any?)
    }

    // Forwards every call to each of the currently planted trees.
    class LogBroadcaster : LogTree() {
        override fun errorWithArgs(t: Throwable?, vararg args: Any?) {
            // The for loop reads trees only once, so an array swapped in mid-loop takes effect on
            // the next call.
            for (tree in trees) {
                tree.errorWithArgs(t, *args)
            }
        }
        override fun error(t: Throwable?) {
            for (tree in trees) {
                tree.error(t)
            }
        }

        override fun info(message: String?, vararg args: Any?) {
            for (tree in trees) {
                tree.info(message, *args)
            }
        }

        override fun debug(message: String?, vararg args: Any?) {
            for (tree in trees) {
                tree.debug(message, *args)
            }
        }

        override fun warn(message: String?, vararg args: Any?) {
            for (tree in trees) {
                tree.warn(message, *args)
            }
        }
    }
}
