/*
 * Field-writing contract for one message type; CodedOutputStream.writeMessage calls it with a
 * wrapper around a nested stream.
 */
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

import app.core.MultiWrapper;

/** The schema of one message type: writes every field of a message. */
public interface Schema {
    void writeTo(Object message, MultiWrapper writer) throws IOException;
}
