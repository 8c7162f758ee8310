package analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: each event goes to the log under the tag "Analytics".
 */
public class Analytics {
    public static void logEvent(String eventName, Map<String, String> properties) {
        Log.i("Analytics", eventName + " " + properties);
    }
}
