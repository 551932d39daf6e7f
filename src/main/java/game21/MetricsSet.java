/*
 * Pairs two Layout arrays with a count, with no behaviour.
 */
package game21;

public final class MetricsSet {
    public Layout[] primary;
    public Layout[] secondary;
    public int count;
}
