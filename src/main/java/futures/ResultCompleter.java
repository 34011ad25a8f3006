package futures;

/** Completes the future it is attached to. */
public class ResultCompleter {
}
