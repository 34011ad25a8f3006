package b0;

/** Item handed to item listeners. */
public class Item {
}
