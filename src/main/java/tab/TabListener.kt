package tab

/** Told which bottom tab was picked; onRepeat when the shown tab is picked again. */
interface TabListener {
    fun onTabSelected(tabIndex: Int)

    fun onRepeat()
}
