/*
 * Keeps at most capacity images and closes the oldest one when the queue overflows.
 */
package v;

import b0.x0_2;
import java.util.ArrayDeque;

/** Bounded image queue that closes the oldest image it drops. */
public final class ImageRingBuffer {
    private final ArrayDeque<x0_2> queue = new ArrayDeque<>();
    private final int capacity;

    ImageRingBuffer(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void b(x0_2 image) {
        queue.add(image);
        // With capacity 1, adding a and then b closes a; with capacity 0, every image is closed as
        // soon as it is added.
        if (queue.size() > capacity) queue.poll().close();
    }
}
