/*
 * Page-change callback that ignores whatever position it receives.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation

val NoOpPageChangeListener: (Int) -> Unit = {}
