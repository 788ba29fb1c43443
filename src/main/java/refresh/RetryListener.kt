package refresh

/** Asked to try again from a screen's no-result view. */
fun interface RetryListener {
    fun onRetry()
}
