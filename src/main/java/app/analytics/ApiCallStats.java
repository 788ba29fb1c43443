/*
 * Stats item for an "api_call" event of type 7 in category "data_statistics". It writes value and
 * expiredAt as api_name and api_time, reports code as its value, and uses default filters and no
 * tags. The same class also models a value entry that expires after a day, and the kind field set
 * by each constructor changes only toString.
 */
package app.analytics;

import java.util.List;

import kotlin.collections.EmptyList;

import stats.EventFilters;
import stats.StatsItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiCallStats implements StatsItem {
    // 0 describes a value entry, 1 an api call record; only toString tells them apart.
    public final int kind;

    public int code;
    public String value;
    public long expiredAt;

    /**
     * An api call record starts with code 1; value stays null and expiredAt 0 until the caller
     * sets them.
     */
    public ApiCallStats() {
        this.kind = 1;
        this.code = 1;
    }

    @Override
    public final void writeJson(JSONObject json) throws JSONException {
        // JSONObject.put with a null value removes the key, so an unset value leaves api_name out.
        json.put("api_name", this.value);
        json.put("api_time", this.expiredAt);
    }

    @Override
    public final List getFilters() {
        return EventFilters.defaultFilters();
    }

    @Override
    public final String getEventName() {
        return "api_call";
    }

    @Override
    public final int getEventType() {
        return 7;
    }

    @Override
    public final JSONObject toJsonObject() {
        return StatsItem.Defaults.toJson(this);
    }

    @Override
    public final String getCategory() {
        return "data_statistics";
    }

    @Override
    public final List getTags() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final Object getValue() {
        return this.code;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // Only value entries get a readable string; api call records fall back to
            // Object.toString.
            case 0:
                return "ValueData{value='" + this.value + "', code=" + this.code + ", expired=" + this.expiredAt + "}";
            default:
                return super.toString();
        }
    }

    // Value entry that expires one day after creation.
    public ApiCallStats(int i) {
        this.kind = 0;
        this.value = null;
        this.code = 0;
        // 86400000 ms is 24 × 60 × 60 × 1000.
        this.expiredAt = System.currentTimeMillis() + 86400000;
    }
}
