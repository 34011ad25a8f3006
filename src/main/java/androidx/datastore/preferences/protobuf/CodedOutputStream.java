/*
 * Serializes fields into protobuf wire format, buffering all bytes in memory until toByteArray.
 * Each writer emits a tag and then a payload: a varint, a little-endian fixed block, or a
 * length-prefixed byte run. A nested message is first written into a separate stream through its
 * schema, so its length is known before the prefix.
 */
package androidx.datastore.preferences.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.core.MultiWrapper;

/** Writes fields in protobuf wire format into a growing byte array. */
public final class CodedOutputStream {
    public MultiWrapper wrapper;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    /** A tag: field number and wire type. */
    public void writeTag(int fieldNumber, int wireType) {
        // Masking to unsigned keeps a tag from sign-extending; for example, field 1 with wire type
        // 2 gives (1<<3)|2 = 10, the single byte 0x0A.
        varint(((fieldNumber << 3) | wireType) & 0xFFFFFFFFL);
    }

    public void writeFixed32(int fieldNumber, int value) {
        writeTag(fieldNumber, 5);
        fixed(value, 4);
    }

    /** Negative values are sign-extended to ten bytes. */
    public void writeInt32(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        varint(value);
    }

    public void writeUInt32(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        // The mask drops the sign extension, so -1 becomes 0xFFFFFFFF and takes five bytes instead
        // of ten.
        varint(value & 0xFFFFFFFFL);
    }

    /**
     * This method and writeUInt64 take the value first and the field number second, unlike the
     * 32-bit writers.
     */
    public void writeFixed64(long value, int fieldNumber) {
        writeTag(fieldNumber, 1);
        fixed(value, 8);
    }

    public void writeUInt64(long value, int fieldNumber) {
        writeTag(fieldNumber, 0);
        varint(value);
    }

    public void writeBool(int fieldNumber, boolean value) {
        writeTag(fieldNumber, 0);
        // A bool varint always fits in one byte, so the byte is written directly.
        out.write(value ? 1 : 0);
    }

    public void writeBytes(int fieldNumber, ByteString value) {
        writeTag(fieldNumber, 2);
        lengthDelimited(value.bytes);
    }

    public void writeMessage(int fieldNumber, AbstractMessageLite message, Schema schema) throws IOException {
        CodedOutputStream nested = new CodedOutputStream();
        // The nested stream must be complete before the tag and length go out, because the length
        // prefix comes first.
        schema.writeTo(message, new MultiWrapper(nested));
        writeTag(fieldNumber, 2);
        lengthDelimited(nested.toByteArray());
    }

    private void lengthDelimited(byte[] bytes) {
        varint(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** Seven bits a byte, low group first; the high bit marks more to come. */
    private void varint(long value) {
        // Loops while bits remain above the low seven; for example, 300 writes 0xAC and then 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            // The unsigned shift lets negative values end after ten bytes instead of looping
            // forever.
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Little-endian. */
    private void fixed(long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // ByteArrayOutputStream.write keeps only the low eight bits, so each shift selects one
            // byte.
            out.write((int) (value >>> (8 * i)));
        }
    }
}
