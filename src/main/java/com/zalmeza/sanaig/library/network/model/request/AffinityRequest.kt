/*
 * Wraps one optional score string, and the no-argument constructor leaves it null.
 */
package com.zalmeza.sanaig.library.network.model.request

data class AffinityRequest(
    private var score: String?,
){
    constructor() : this(null)
}
