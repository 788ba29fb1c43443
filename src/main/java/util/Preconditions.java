package util;

/**
 * Reads the key=value fields of an Alipay auth result.
 */
public final class Preconditions {
    /** The part of field after key: "2088" for key "user_id=" and field "user_id=2088". */
    public static String valueAfter(String key, String field) {
        return field.substring(key.length());
    }

    /** The value without the quotes it may come in. */
    public static String cleanValue(String value) {
        return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1 ? value.substring(1, value.length() - 1) : value;
    }
}
