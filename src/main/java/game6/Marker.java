/*
 * Declares an empty interface, usable only as a type tag.
 */
package game6;

public interface Marker {
}
