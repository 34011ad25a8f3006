/*
 * Callback through which one Item at a time reaches a listener.
 */
package b0;

/** Listener for items. */
public interface ItemListener {
    void onItem(Item item);
}
