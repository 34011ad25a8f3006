/*
 * Holds a private copy of its bytes, taken at construction, which CodedOutputStream writes out.
 */
package androidx.datastore.preferences.protobuf;

/** An immutable string of bytes. */
public final class ByteString {
    final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
