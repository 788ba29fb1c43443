package com.zalmeza.sanaig.ui.auth

/** Routes the transfer-contract screen opens. */
object RouterPath {
    object App {
        /** The web page showing the signed contract. */
        const val TransAuth = "/app/web/common"
    }
}

/** Extra keys of those routes. */
object RouterKey {
    const val LOAD_URL = "url"
}
