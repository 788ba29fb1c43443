/*
 * Immutable integer rectangle given by a top-left position and a size, with value equality, so two
 * instances with the same four fields compare equal and hash alike.
 */
package com.tencent.qgame.animplayer

class PointRect(
    val posX: Int,
    val posY: Int,
    val width: Int,
    val height: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointRect) return false
        if (posX != other.posX) return false
        if (posY != other.posY) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    /**
     * Folds the four fields with the multiply-by-31 scheme over the same fields equals checks, so
     * equal rects always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = posX
        result = 31 * result + posY
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "PointRect(x=$posX, y=$posY, w=$width, h=$height)"
    }
}
