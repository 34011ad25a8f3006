/*
 * Callback that attaches a completer and returns a descriptive tag.
 */
package futures;

/** Attaches a completer to a future and returns a tag that describes it. */
public interface CompleterResolver {
    Object attachCompleter(ResultCompleter completer);
}
