/*
 * Writes log lines at a fixed priority and tag. Every public method funnels into write, which
 * appends any arguments to the message as a bracketed list.
 */
package measurement;

import android.util.Log;

import java.util.Arrays;

/** One log channel: writes a message and its arguments at one priority under one tag. */
public class LogWriter {
    private final int priority;
    private final String tag;

    public LogWriter(int priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    public void logMessage(String msg) { write(msg); }

    public void logWithArg(Object a, String msg) { write(msg, a); }

    public void logWithTwoArgs(Object a, Object b, String msg) { write(msg, a, b); }

    public void logWithThreeArgs(String msg, Object a, Object b, Object c) { write(msg, a, b, c); }

    private void write(String msg, Object... args) {
        // With no arguments the message is printed unchanged; otherwise logWithTwoArgs(1, "x",
        // "Sent") prints "Sent: [1, x]", and a null argument prints as null.
        Log.println(priority, tag, args.length == 0 ? msg : msg + ": " + Arrays.toString(args));
    }
}
