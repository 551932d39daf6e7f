/*
 * Empty interface with no methods; implementing it only adds a type.
 */
package game13;

public interface Marker {
}
