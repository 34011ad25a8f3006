package androidx.datastore.preferences.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.core.MultiWrapper;

/** Writes fields in protobuf wire format into a growing byte array. */
public final class p_2 {
    public MultiWrapper c;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /** A tag: field number and wire type. */
    public void U(int fieldNumber, int wireType) {
        varint(((fieldNumber << 3) | wireType) & 0xFFFFFFFFL);
    }

    public void K(int fieldNumber, int value) {
        U(fieldNumber, 5);
        fixed(value, 4);
    }

    /** Negative values are sign-extended to ten bytes. */
    public void O(int fieldNumber, int value) {
        U(fieldNumber, 0);
        varint(value);
    }

    public void V(int fieldNumber, int value) {
        U(fieldNumber, 0);
        varint(value & 0xFFFFFFFFL);
    }

    public void M(long value, int fieldNumber) {
        U(fieldNumber, 1);
        fixed(value, 8);
    }

    public void X(long value, int fieldNumber) {
        U(fieldNumber, 0);
        varint(value);
    }

    public void G(int fieldNumber, boolean value) {
        U(fieldNumber, 0);
        out.write(value ? 1 : 0);
    }

    public void I(int fieldNumber, h_2 value) {
        U(fieldNumber, 2);
        lengthDelimited(value.bytes);
    }

    public void Q(int fieldNumber, b_2 message, o1_2 schema) throws IOException {
        p_2 nested = new p_2();
        schema.c(message, new MultiWrapper(nested));
        U(fieldNumber, 2);
        lengthDelimited(nested.toByteArray());
    }

    private void lengthDelimited(byte[] bytes) {
        varint(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** Seven bits a byte, low group first; the high bit marks more to come. */
    private void varint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Little-endian. */
    private void fixed(long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }
}
