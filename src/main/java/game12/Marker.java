/*
 * Empty interface; implementing it adds no methods to a type.
 */
package game12;

public interface Marker {
}
