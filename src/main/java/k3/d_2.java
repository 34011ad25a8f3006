package k3;

/** Store of events. */
public interface d_2 {
}
