package com.zalmeza.sanaig.ui.newuser

/** The buttons of a card: the user at pos of adapter is liked (right) or passed over (left). */
interface OnCardScrollListener {
    fun onFlingRight(adapter: NewUserAdapter, pos: Int)
    fun onFlingLeft(adapter: NewUserAdapter, pos: Int)
}
