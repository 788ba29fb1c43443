// Stand-in for the Hume SDK's preferences holder (not served): the SDK is not started, so it has no preferences.
package prefs

import android.content.SharedPreferences

class SdkPreferences private constructor() {
    enum class Holder {
        INSTANCE;

        fun getPreferences(): SharedPreferences? = null
    }
}
