/*
 * Stand-in for the feature SDK's per-slot switch holder (named as its callers spell it), which no
 * registry serves: a value read for a slot when asked.
 */
package d2;

public interface b_2<T> {
    T value(int slotId);
}
