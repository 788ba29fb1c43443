package com.zalmeza.sanaig.utils

import picker.NamedItem

/** A region of pc-code.json as the pickers show it. */
data class City(val code: String, override val name: String) : NamedItem

/** A numeric picker option (height, weight) with its label. */
data class BaseItem(val value: Int, override val name: String) : NamedItem

/** A node of the region and occupation trees in assets. */
data class ChildItem(val code: String = "", val name: String = "", val children: List<ChildItem>? = null)
