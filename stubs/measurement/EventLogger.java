package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the measurement upload: keeps the recorded user properties and events in order. */
public class EventLogger {
    public final List<String> records = new ArrayList<>();

    public void recordUserProperty(String origin, String name, Object value, long timestamp) {
        records.add(origin + "/" + name + "=" + value + "@" + timestamp);
    }

    public void recordEvent(long timestamp, Bundle params, String origin, String name) {
        records.add(origin + "/" + name + params + "@" + timestamp);
    }
}
