package verify

import app.container.ContainerDialog

/** The face-verification container service: whether a check was started, and its page. */
class ContainerState {
    @JvmField
    var started = false

    @JvmField
    var container: ContainerDialog? = null
}
