/*
 * A plain holder whose completer field is set and read from outside.
 */
package chain;

import futures.ResultCompleter;

/** A future that is completed through the completer attached to it. */
public class ChainedFuture {
    public ResultCompleter completer;
}
