/*
 * Marker implementation with no members of its own, usable wherever a Marker is expected.
 */
package game13;

public class EmptyMarker implements Marker {
}
