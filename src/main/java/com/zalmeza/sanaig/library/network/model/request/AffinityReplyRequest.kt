/*
 * Carries an accept flag and an optional score as a request body; the no-argument constructor
 * gives accepted true and no score.
 */
package com.zalmeza.sanaig.library.network.model.request

data class AffinityReplyRequest(
    private var accepted: Boolean,
    private var score: String?,
) {
    constructor() : this(true, null)
}
