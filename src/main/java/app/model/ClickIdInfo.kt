package app.model

/** Where an attribution click id came from; a lower ordinal takes priority. */
enum class ClickIdSource { APK }

/** The attribution click id of this install and its source. */
data class ClickIdInfo(
    val clickId: String?,
    val clickIdNature: String?,
    val humeChannelId: String?,
    val source: ClickIdSource?,
)
