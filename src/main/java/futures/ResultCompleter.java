package futures;

/** The completer attached to a ChainedFuture; only stored here. */
public class ResultCompleter {
}
