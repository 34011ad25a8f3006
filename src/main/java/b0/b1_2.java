/*
 * Pulls the newest image from a reader and hands it to the consumer given at construction; when
 * the reader has no image, nothing is passed.
 */
package b0;

import androidx.camera.core.impl.ImageReaderProxy;
import java.util.function.Consumer;

/** Image counter that hands each image it acquires to its consumer. */
public class b1_2 {
    public final Object S = new Object();
    public int U;
    private final Consumer<x0_2> consumer;

    public b1_2(Consumer<x0_2> consumer) {
        this.consumer = consumer;
    }

    public void i(ImageReaderProxy reader) {
        x0_2 image = reader.acquireLatestImage();
        if (image != null) consumer.accept(image);
    }
}
