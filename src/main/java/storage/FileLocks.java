package storage;

/** Locks for files shared between threads. */
public final class FileLocks {
    public static final Object LOCK = new Object();

    private FileLocks() {}
}
