package app.config

/** Alipay SDK result statuses the app reports itself. */
enum class ConfigStatus(val code: Int, val memo: String) {
    CANCELED(6001, "用户中途取消");

    companion object {
        fun fromCode(code: Int): ConfigStatus = entries.firstOrNull { it.code == code } ?: CANCELED
    }
}
