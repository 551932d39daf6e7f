/*
 * An empty interface that declares no methods or constants.
 */
package game16;

public interface Marker {
}
