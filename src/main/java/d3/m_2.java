/*
 * Reads an upload response body into the wait time it requests.
 */
package d3;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import org.json.JSONException;
import org.json.JSONObject;

/** Parsed upload response body: the wait time in ms before the next request (0 if absent). */
public final class m_2 {
    public final long a;

    m_2(long a) {
        this.a = a;
    }

    public static m_2 a(Reader reader) throws IOException {
        StringWriter text = new StringWriter();
        // Reads the whole body into memory first; text that is not a JSON object becomes an
        // IOException.
        reader.transferTo(text);
        try {
            // A missing key gives 0: {"nextRequestWaitMillis":3000} yields 3000, and {} yields 0.
            return new m_2(new JSONObject(text.toString()).optLong("nextRequestWaitMillis"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
