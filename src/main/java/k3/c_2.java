package k3;

/** Store of dropped-event metrics. */
public interface c_2 {
}
