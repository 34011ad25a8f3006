/*
 * Hands a Completer to the work that will settle it and returns a label for that work.
 */
package p0;

/** Attaches a completer to the work that will complete it; returns a label for it. */
public interface Resolver {
    Object attachCompleter(Completer completer) throws Exception;
}
