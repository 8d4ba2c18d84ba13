/*
 * Stand-in for the feature SDK's switch holder (named as its callers spell it), which no registry
 * serves: a value read when asked.
 */
package d2;

public interface a_2<T> {
    T value();
}
