/*
 * An immutable pair; target is untyped, and callers compare it against InputTargetType values.
 */
package compat;

/** An input target: a client id and the kind of target. */
public final class TargetPair {
    public final int id;
    public final Object target;

    public TargetPair(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
