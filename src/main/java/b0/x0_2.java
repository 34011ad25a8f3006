/*
 * Closeable whose close() throws no checked exception, so callers need no catch.
 */
package b0;

/** Closeable resource or image. */
public interface x0_2 extends AutoCloseable {
    @Override
    void close();
}
