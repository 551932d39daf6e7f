/*
 * Empty class that only implements Marker and adds no members of its own.
 */
package game14;

public class DefaultUpdatable implements Marker {
}
