package tracking

import org.json.JSONObject

/** The user profile kept for the analytics service (a service not run here): the user's id and properties. */
class ProfileTrackerHolder {
    private var userId: String? = null
    private var profile: Map<String, Any> = emptyMap()
    private var profileJson = JSONObject()

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun setProfile(profile: Map<String, Any>) {
        this.profile = profile
    }

    fun setProfileJson(profile: JSONObject) {
        profileJson = profile
    }

    companion object {
        val instance = ProfileTrackerHolder()
    }
}
