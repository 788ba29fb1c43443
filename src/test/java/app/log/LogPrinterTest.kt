/*
 * These tests check three log paths. LogPrinter formats a message and hands it to each LogTarget
 * in its loggers list whose accepts() passes. LogcatPrinter splits text into logcat lines with a
 * prefix. Logger2 fans each call out to all its trees. Most checks compare what a capturing target
 * received, written as "priority/tag/message".
 */
package app.log

import logging.Logger2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogPrinterTest {
    private val lines = mutableListOf<String>()
    /**
     * This target takes priority 4 and up, so debug calls (3) never reach it. The cast works only
     * if loggers is a mutable list at runtime.
     */
    private val printer = LogPrinter().apply {
        @Suppress("UNCHECKED_CAST")
        (loggers as MutableList<LogTarget>).add(object : LogTarget {
            override fun accepts(priority: Int) = priority >= 4
            override fun log(priority: Int, tag: String?, message: String) {
                lines += "$priority/$tag/$message"
            }
        })
    }

    @Test
    fun formatsAndFilters() {
        // Both calls log "100%". With an argument the text is a format string, so "%%" becomes
        // "%"; without one it goes out as given.
        printer.info("%d%%", 100)
        printer.info("100%")
        printer.debug("dropped by the target")
        // The thread-local tag covers only the next call, so the second warn logs a null tag.
        printer.localTag.set("T")
        printer.warn("once")
        printer.warn("")
        // A throwable alone logs its stack trace text. With "m" given, "m : " comes before the
        // trace, and the tag still stays null.
        printer.log(6, null, IllegalStateException("e"))
        printer.log(6, "m", IllegalStateException("e"))
        assertEquals(listOf("4/null/100%", "4/null/100%", "5/T/once", "5/null/Empty/NULL log message"), lines.take(4))
        assertTrue(lines[4].startsWith("6/null/java.lang.IllegalStateException: e"))
        assertTrue(lines[5].startsWith("6/null/m : java.lang.IllegalStateException: e"))
    }

    @Test
    fun jsonIsPrettyPrintedOrRejected() {
        val debug = mutableListOf<String>()
        (printer.loggers as MutableList<LogTarget>).add(object : LogTarget {
            override fun accepts(priority: Int) = priority == 3
            override fun log(priority: Int, tag: String?, message: String) { debug += message }
        })
        // Valid JSON is trimmed and pretty-printed at debug level with a two-space indent. An
        // empty string logs a fixed note. "{oops" and plain text both log "Invalid Json" at level
        // 6, which only the first target accepts.
        printer.logJson("  {\"a\":[1]}")
        printer.logJson("[]")
        printer.logJson("")
        printer.logJson("{oops")
        printer.logJson("text")
        assertEquals(listOf("{\n  \"a\": [\n    1\n  ]\n}", "[]", "Empty/Null json content"), debug)
        assertEquals(listOf("6/null/Invalid Json", "6/null/Invalid Json"), lines)
    }

    @Test
    fun logcatPrinterPrefixesEachLine() {
        LogcatPrinter(LogcatPrinter.Builder().apply { helper = LogOutput { _, _, _ -> } }).printLines(4, "tag", "a\nb\n")
        assertEquals(listOf("│ a", "│ b"), ShadowLog.getLogsForTag("tag").map { it.msg })
    }

    @Test
    fun logger2FansOutToTrees() {
        val seen = mutableListOf<String>()
        Logger2.trees = Array(2) { i ->
            object : Logger2.LogTree() {
                override fun errorWithArgs(t: Throwable?, vararg args: Any?) { seen += "$i ew ${t?.message} ${args.toList()}" }
                override fun error(t: Throwable?) { seen += "$i e ${t?.message}" }
                override fun info(message: String?, vararg args: Any?) { seen += "$i i $message" }
                override fun debug(message: String?, vararg args: Any?) { seen += "$i d $message ${args.toList()}" }
                override fun warn(message: String?, vararg args: Any?) { seen += "$i w $message" }
            }
        }
        // A throwable goes to error() on every tree, and any other value goes to debug with no
        // args. The broadcaster passes the format and its args on unformatted. Once trees is
        // empty, log() reaches nobody.
        Logger2.report(IllegalStateException("x"))
        Logger2.report(42)
        Logger2.broadcaster.debug("f %s", 1, 2)
        Logger2.trees = emptyArray()
        Logger2.log("nobody")
        assertEquals(listOf("0 e x", "1 e x", "0 d 42 []", "1 d 42 []", "0 d f %s [1, 2]", "1 d f %s [1, 2]"), seen)
    }
}
