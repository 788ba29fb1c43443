/*
 * Pairs an Education value with the name a picker displays.
 */
package com.zalmeza.sanaig.utils

import com.zalmeza.sanaig.library.model.Education
import picker.NamedItem

data class EducationItem(val value: Education, override val name: String) : NamedItem
