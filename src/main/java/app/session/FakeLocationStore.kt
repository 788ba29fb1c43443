/*
 * Reads a JSON-encoded SLocation from the sanaig_dev MMKV store and keeps the first successful
 * parse in memory.
 */
package app.session

import com.tencent.mmkv.MMKV
import com.zalmeza.sanaig.library.model.SLocation
import logging.Logger2
import com.blankj.utilcode.util.GsonUtils as JsonUtils

object FakeLocationStore {
    val storage = MMKV.mmkvWithID("sanaig_dev")
    var cachedLocation: SLocation? = null
    val fakeLocation: SLocation?
        get() {
            // After one successful read, later changes to kFakeLocation are not seen while
            // cachedLocation stays set.
            cachedLocation?.let { return it }
            try {
                val text = storage?.decodeString("kFakeLocation") ?: ""
                // An absent or empty entry, or a parse failure, returns null without caching, so
                // the next call reads the store again.
                if (text.isEmpty()) return null
                cachedLocation = JsonUtils.fromJson(text, SLocation::class.java)
            } catch (e: Exception) {
                Logger2.report(e)
            }
            return cachedLocation
        }
}
