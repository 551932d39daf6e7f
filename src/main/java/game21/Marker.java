/*
 * Declares no methods, so any class may implement it as a plain type tag.
 */
package game21;

public interface Marker {
}
