package defaults

/** Defaults of the WeChat unlock until the remote config sets them (kUnlockMinAffinity). */
object UnlockDefaults {
    /** Affinity a man needs before he may invite a woman to exchange WeChat ids. */
    const val minAffinity = 1000f
}
