package androidx.datastore.preferences.protobuf;

/** An immutable string of bytes. */
public final class h_2 {
    final byte[] bytes;

    public h_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
