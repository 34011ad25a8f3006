/*
 * Turns a value into JSON text through org.json's wrap.
 */
package g5;

import java.io.IOException;
import java.io.Writer;
import org.json.JSONArray;
import org.json.JSONObject;

/** Encodes a JSON object or array (or a Map, Collection or array) as JSON text. */
public final class JsonDataEncoder {
    public void j(Object value, Writer writer) throws IOException {
        Object json = JSONObject.wrap(value);
        // wrap turns a Map into a JSONObject and a Collection or array into a JSONArray; strings,
        // numbers and null come back as other types and are refused.
        if (!(json instanceof JSONObject || json instanceof JSONArray)) {
            throw new b_2("Can't encode " + value);
        }
        writer.write(json.toString());
        writer.flush();
    }
}
