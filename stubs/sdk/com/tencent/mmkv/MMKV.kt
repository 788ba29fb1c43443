// Stand-in for Tencent MMKV: one key-value store per id, kept in the app's SharedPreferences (MMKV.initialize gives the app).
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val id: String) {
    /**
     * The store is looked up on each use, so a store made before initialize fails only on its
     * first read or write. Real MMKV throws this already in mmkvWithID.
     */
    private val prefs: SharedPreferences
        get() = (appContext ?: throw IllegalStateException("You should Call MMKV.initialize() first."))
            .getSharedPreferences("mmkv_$id", Context.MODE_PRIVATE)

    private fun write(block: SharedPreferences.Editor.() -> Unit) = apply { prefs.edit().apply(block).apply() }

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
    fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
    fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
    fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
    fun getFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)
    fun putString(key: String, value: String?) = write { putString(key, value) }
    fun putBoolean(key: String, value: Boolean) = write { putBoolean(key, value) }
    fun putInt(key: String, value: Int) = write { putInt(key, value) }
    fun putLong(key: String, value: Long) = write { putLong(key, value) }
    fun putFloat(key: String, value: Float) = write { putFloat(key, value) }

    /**
     * This returns nothing, unlike the library's encode, which returns a Boolean telling whether
     * the write succeeded.
     */
    fun encode(key: String, value: String?) {
        putString(key, value)
    }

    fun encode(key: String, value: Boolean) {
        putBoolean(key, value)
    }

    fun decodeString(key: String): String? = prefs.getString(key, null)
    fun decodeBool(key: String) = prefs.getBoolean(key, false)
    fun containsKey(key: String) = prefs.contains(key)
    fun clearAll() {
        write { clear() }
    }

    fun OooO00o(key: String) = containsKey(key)
    fun OooO0O0(key: String) = decodeBool(key)
    fun OooO0oO(key: String, value: String?) = encode(key, value)
    fun OooO0oo(key: String, value: Boolean) = encode(key, value)

    companion object {
        private var appContext: Context? = null

        /** Remembers the application whose SharedPreferences hold every store; call it before any store is used. */
        @JvmStatic
        fun initialize(context: Context) {
            appContext = context.applicationContext
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String) = MMKV(mmapID)
    }
}
