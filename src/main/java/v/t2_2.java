/*
 * Zero-shutter-lag control that owns a ring buffer of the given capacity.
 */
package v;

/** Zero-shutter-lag control: keeps the latest images in its queue. */
public final class t2_2 {
    public final ImageRingBuffer T;

    public t2_2(int capacity) {
        T = new ImageRingBuffer(capacity);
    }
}
