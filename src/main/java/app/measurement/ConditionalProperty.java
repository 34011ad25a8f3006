/*
 * Pairs an app id with one property name and value; MeasurementEngine stores or removes the
 * entry's name and value for an app.
 */
package app.measurement;

import java.util.AbstractMap;
import java.util.Map;

/** A user property of an app that is set, or cleared when its value is null. */
public class ConditionalProperty {
    public final String appId;
    /** Property name to value. */
    public final Map.Entry<String, Object> valueHolder;

    public ConditionalProperty(String appId, String name, Object value) {
        this.appId = appId;
        // SimpleImmutableEntry accepts a null value, which is how a cleared property is carried,
        // and its setValue throws.
        this.valueHolder = new AbstractMap.SimpleImmutableEntry<>(name, value);
    }
}
