/*
 * Reads integers from nested string-keyed maps: lookup walks one map level per path element, and
 * getInt coerces the found value or logs and throws, which getIntOrDefault turns into a fallback
 * value.
 */
package app.ads;

import java.util.Map;

public class ConfigReader {

    /**
     * read nested integer config
     *
     * @param paths
     *      config paths, example "Data", "level"
     */
    public static int getInt(Map<String, ?> configMap, String... paths) {
        Object val = lookup(configMap, paths);
        if (val != null) {
            if (val instanceof Integer) {
                return (Integer) val;
            } else if (val instanceof Double) {
                // Numeric values are truncated, so 2.9 becomes 2; any other type, such as Long or
                // Boolean, falls through to the error.
                return ((Double) val).intValue();
            } else if (val instanceof Float) {
                return ((Float) val).intValue();
            } else if (val instanceof String) {
                try {
                    return Integer.parseInt(((String) val).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        AdLogger.logError("Error, Invalid Integer : " + paths[paths.length - 1]);
        throw new RuntimeException("Invalid Integer config");
    }

    private static Object lookup(Map<String, ?> configMap, String... paths) {
        if (configMap == null || configMap.isEmpty()) {
            return null;
        }
        Object cur = configMap;
        int i = 0;
        for (String p : paths) {
            cur = ((Map) cur).get(p);
            // Example: with {Data={level=3}} and paths Data, level, the first get yields the inner
            // map and the loop continues, the second yields 3 and returns it.
            if (++i == paths.length) {
                return cur;
            }
            if (cur == null || !(cur instanceof Map)) {
                return null;
            }
        }
        return null;
    }

    public static int getIntOrDefault(Map<String, ?> map, int defaultValue, String... paths) {
        int ret;
        try {
            ret = getInt(map, paths);
        } catch (RuntimeException ex) {
            ret = defaultValue;
        }
        return ret;
    }
}
