package o6;

/** Stand-in scanner (no detection engine): close releases it. */
public class a_2 implements k6.a_2, java.io.Closeable {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
