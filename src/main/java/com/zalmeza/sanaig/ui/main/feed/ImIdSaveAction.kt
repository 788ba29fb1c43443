/*
 * Marks a non-blank imId as true in the payload of HittingStatusStore, then runs onSuccess even
 * when nothing was stored.
 */
package com.zalmeza.sanaig.ui.main.feed

import com.zalmeza.sanaig.usecase.HittingStatusStore

class ImIdSaveAction(
    private val imId: String,
    private val onSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val store = HittingStatusStore.instance
        if (!imId.isBlank()) {
            store.payload.put(imId, true)
        }
        onSuccess()
    }
}
