package androidx.camera.core.impl;

/** Failure of a messenger IPC request, such as a timeout or a lost connection. */
public class s_2 extends Exception {
    public s_2(String message, Throwable cause) {
        super(message, cause);
    }
}
