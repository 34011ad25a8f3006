package v;

/** Zero-shutter-lag control: keeps the latest images in its queue. */
public final class t2_2 {
    public final u2_2 T;

    public t2_2(int capacity) {
        T = new u2_2(capacity);
    }
}
