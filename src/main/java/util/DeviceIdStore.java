package util;

import com.blankj.utilcode.util.SPUtils;

import java.util.UUID;

/**
 * The device id sent as X-UDID: prefix + a UUID derived from id (random for an empty id), without
 * dashes. Kept in memory and in the "Utils" preferences under KEY_UDID.
 */
public final class DeviceIdStore {
    public static volatile String udid;

    public static String buildDeviceId(String prefix, String id) {
        UUID uuid = id.isEmpty() ? UUID.randomUUID() : UUID.nameUUIDFromBytes(id.getBytes());
        udid = prefix + uuid.toString().replace("-", "");
        SPUtils.getInstance("Utils").put("KEY_UDID", udid);
        return udid;
    }
}
